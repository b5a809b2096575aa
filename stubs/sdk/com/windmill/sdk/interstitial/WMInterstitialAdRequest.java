// Stand-in for WindMill's com.windmill.sdk.interstitial.WMInterstitialAdRequest.
package com.windmill.sdk.interstitial;

import java.util.Map;

public class WMInterstitialAdRequest {
    final String placementId;
    final String userId;

    /**
     * Options are dropped here, unlike the SDK.
     */
    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }
}
