/*
 * Keeps the device identifiers (Android id, OAID and phone model) in one process-wide instance.
 * Each value stays null until its setter is called, and any later call replaces it.
 */
package com.zenrira.yixun.manager;

public class UserSession {
    private static UserSession instance;

    private String androidId; // android id
    private String oaid;      // OAID
    private String phoneType; // 机型

    // 构造函数私有化
    private UserSession() {}

    // 获取单例实例
    public static synchronized UserSession getInstance() {
        // Lazily created; synchronized so only one instance is made.
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    // Getter 方法
    public String getAndroidId() { return androidId; }
    public String getOaid() { return oaid; }
    public String getPhoneType() { return phoneType; }

    // Setter 方法
    public void setAndroidId(String androidId) { this.androidId = androidId; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public void setPhoneType(String phoneType) { this.phoneType = phoneType; }



}
