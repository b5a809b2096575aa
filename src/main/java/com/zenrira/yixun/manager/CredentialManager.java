package com.zenrira.yixun.manager;

/**
 * content and title stay null until setContent runs. Both change together in one call.
 */
public class CredentialManager {
    private static CredentialManager instance;
    String content;
    String title;

    // 构造函数私有化，防止外部实例化
    private CredentialManager() {}

    // 提供全局访问点
    public static synchronized CredentialManager getInstance() {
        if (instance == null) {
            instance = new CredentialManager();
        }
        return instance;
    }
    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content, String title) {
        this.content = content;
        this.title = title;
    }




}
