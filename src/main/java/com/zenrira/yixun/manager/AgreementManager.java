/*
 * Keeps the user agreement and privacy policy text for the process; both are empty strings until
 * setContent runs. setContent and both getters share the instance lock, so a reader never sees one
 * text replaced without the other.
 */
package com.zenrira.yixun.manager;

/**
 * 用户协议 / 隐私政策 HTML, filled by CommonUtils.loadAgreementContent. Empty until loaded.
 */
public class AgreementManager {
    private static AgreementManager instance;
    private String userAgreement = "";
    private String privacyPolicy = "";

    private AgreementManager() {}

    public static synchronized AgreementManager getInstance() {
        if (instance == null) {
            instance = new AgreementManager();
        }
        return instance;
    }

    public synchronized void setContent(String mainContent, String privacyContent) {
        this.userAgreement = mainContent;
        this.privacyPolicy = privacyContent;
    }

    public synchronized String getUserAgreement() {
        return userAgreement;
    }

    public synchronized String getPrivacyPolicy() {
        return privacyPolicy;
    }
}
