// Stand-in for WindMill's com.windmill.sdk.banner.WMBannerAdRequest.
package com.windmill.sdk.banner;

import java.util.Map;

public class WMBannerAdRequest {
    final String placementId;
    final String userId;

    /**
     * Options are dropped here, unlike the SDK.
     */
    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }
}
