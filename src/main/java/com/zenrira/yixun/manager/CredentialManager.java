package com.zenrira.yixun.manager;

/**
 * key and secret stay null until setCredentials runs. Both change together in one call.
 */
public class CredentialManager {
    private static CredentialManager instance;
    String key;
    String secret;

    // 构造函数私有化，防止外部实例化
    private CredentialManager() {}

    // 提供全局访问点
    public static synchronized CredentialManager getInstance() {
        if (instance == null) {
            instance = new CredentialManager();
        }
        return instance;
    }
    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public void setCredentials(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }




}
