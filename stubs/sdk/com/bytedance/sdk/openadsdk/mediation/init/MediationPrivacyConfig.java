// Stand-in for Pangle's com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig: defaults off.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return false;
    }
}
