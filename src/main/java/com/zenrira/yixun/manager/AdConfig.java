/*
 * Holds one process-wide set of ad unit ids and daily limits. Values are filled by merging the
 * data object of a settings reply into the current ones. getInstance creates the single instance
 * lazily under the class lock. load, through the i and s readers, updates a field only when its
 * key is present and not JSON null, so a partial reply leaves the other values as they were.
 * Several getters return the same field under a second name.
 */
package com.zenrira.yixun.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Ad ids and daily limits from GET /api/ad/settings (MainActivity calls load). Alias getters return
 * the one value. appId 0 = unset, so SdkInitializer keeps its own id.
 */
public class AdConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdConfig instance;

    private int appId;
    private int configFlag;
    private String bannerCodeId = "";
    private String rewardCodeId = "";
    private String interstitialCodeId = "";
    private String sigmobAppId = "";
    private String sigmobPlacementId = "";
    private String bannerPlacementId = "";
    private String interstitialId = "";
    private String ksAdId = "";
    private String csjAdId = "";
    private String gdtAdId = "";
    private String baiduAdId = "";
    private int allAdLimit;
    private int ksAdLimit;
    private int csjAdLimit;
    private int gdtAdLimit;
    private int baiduAdLimit;
    /**
     * Stays 50 until a reply carries dailyQuestionLimit; attemptLimit below works the same way.
     */
    private int dailyQuestionLimit = 50;
    private int attemptLimit = 50;

    private AdConfig() {}

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    // 从设置接口的 data 读取（缺少的键保留原值）
    public synchronized void load(JsonObject d) {
        // Each assignment passes the current value as the default. A reply of
        // {"appId":123,"ksAdLimit":null} sets appId to 123 and leaves ksAdLimit and every absent
        // key unchanged. A present value of the wrong kind makes Gson throw, which ends load with
        // the earlier lines already applied.
        appId = i(d, "appId", appId);
        configFlag = i(d, "configFlag", configFlag);
        bannerCodeId = s(d, "bannerCodeId", bannerCodeId);
        rewardCodeId = s(d, "rewardCodeId", rewardCodeId);
        interstitialCodeId = s(d, "interstitialCodeId", interstitialCodeId);
        sigmobAppId = s(d, "sigmobAppId", sigmobAppId);
        sigmobPlacementId = s(d, "sigmobPlacementId", sigmobPlacementId);
        bannerPlacementId = s(d, "bannerPlacementId", bannerPlacementId);
        interstitialId = s(d, "interstitialId", interstitialId);
        ksAdId = s(d, "ksAdId", ksAdId);
        csjAdId = s(d, "csjAdId", csjAdId);
        gdtAdId = s(d, "gdtAdId", gdtAdId);
        baiduAdId = s(d, "baiduAdId", baiduAdId);
        allAdLimit = i(d, "allAdLimit", allAdLimit);
        ksAdLimit = i(d, "ksAdLimit", ksAdLimit);
        csjAdLimit = i(d, "csjAdLimit", csjAdLimit);
        gdtAdLimit = i(d, "gdtAdLimit", gdtAdLimit);
        baiduAdLimit = i(d, "baiduAdLimit", baiduAdLimit);
        dailyQuestionLimit = i(d, "dailyQuestionLimit", dailyQuestionLimit);
        attemptLimit = i(d, "attemptLimit", attemptLimit);
    }

    /**
     * Returns def when the key is missing or holds JSON null. Otherwise Gson converts the element,
     * so a numeric string such as "7" yields 7.
     */
    static int i(JsonObject d, String key, int def) {
        JsonElement e = d.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    /**
     * Follows the same rule as i, for strings; a JSON number comes back as its text, for example 5
     * as "5".
     */
    static String s(JsonObject d, String key, String def) {
        JsonElement e = d.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    public int getAppId() { return appId; }
    public int getConfigFlag() { return configFlag; }
    public String getBannerCodeId() { return bannerCodeId; }
    public String getRewardCodeId() { return rewardCodeId; }
    public String getInterstitialCodeId() { return interstitialCodeId; }
    public String getSigmobAppId() { return sigmobAppId; }
    public String getSigmobPlacementId() { return sigmobPlacementId; }
    public String getPlacementId() { return sigmobPlacementId; }
    public String getBannerPlacementId() { return bannerPlacementId; }
    public String getInterstitialId() { return interstitialId; }
    public String getInterstitialPlacementId() { return interstitialId; }
    public String getKsAdId() { return ksAdId; }
    public String getCsjAdId() { return csjAdId; }
    public String getGdtAdId() { return gdtAdId; }
    public String getBaiduAdId() { return baiduAdId; }
    public int getAllAdLimit() { return allAdLimit; }
    /**
     * Returns allAdLimit, the same value as getAllAdLimit.
     */
    public int getSigmobLimit() { return allAdLimit; }
    public int getKsAdLimit() { return ksAdLimit; }
    public int getKsLimit() { return ksAdLimit; }
    public int getCsjAdLimit() { return csjAdLimit; }
    public int getCsjLimit() { return csjAdLimit; }
    public int getGdtAdLimit() { return gdtAdLimit; }
    public int getGdtLimit() { return gdtAdLimit; }
    public int getBaiduAdLimit() { return baiduAdLimit; }
    public int getBaiduLimit() { return baiduAdLimit; }
    public int getDailyQuestionLimit() { return dailyQuestionLimit; }
    public int getAttemptLimit() { return attemptLimit; }
}
