// Stand-in for the WindMill (Sigmob) ad SDK entry com.windmill.sdk.WindMillAd: settings are accepted and ignored.
package com.windmill.sdk;

import android.content.Context;

public class WindMillAd {
    private static final WindMillAd INSTANCE = new WindMillAd();

    public static WindMillAd sharedAds() {
        return INSTANCE;
    }

    public void setUserAge(int age) {
    }

    public void setAdult(boolean adult) {
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
    }

    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
    }

    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
    }

    public void setDebugEnable(boolean debug) {
    }

    public void startWithAppId(Context context, String appId, WMAdConfig config) {
    }
}
