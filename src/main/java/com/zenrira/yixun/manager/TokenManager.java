package com.zenrira.yixun.manager;

/**
 * In-memory API token; HttpClient reads it on every request (OkHttp threads), CommonUtils persists it.
 */
public class TokenManager {
    private static TokenManager instance;
    /**
     * Null until setToken is called, so getToken returns null before login. setToken(null) clears
     * it.
     */
    private String token;

    private TokenManager() {}

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized void setToken(String token) {
        this.token = token;
    }
}
