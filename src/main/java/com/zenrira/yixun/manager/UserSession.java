package com.zenrira.yixun.manager;

/**
 * In-memory session holder. All three fields are null until their setters run and are lost when
 * the process ends.
 */
public class UserSession {
    private static UserSession instance;

    private String token;   // 令牌
    private String nickname;// 用户昵称
    private String phone;   // 用户手机号

    // 构造函数私有化
    private UserSession() {}

    // 获取单例实例
    public static synchronized UserSession getInstance() {
        // Creation is synchronized, so concurrent first calls share one instance.
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    // Getter 方法
    public String getToken() { return token; }
    public String getNickname() { return nickname; }
    public String getPhone() { return phone; }

    // Setter 方法
    public void setToken(String token) { this.token = token; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setPhone(String phone) { this.phone = phone; }



}
