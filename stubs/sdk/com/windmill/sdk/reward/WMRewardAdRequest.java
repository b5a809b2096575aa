// Stand-in for WindMill's com.windmill.sdk.reward.WMRewardAdRequest.
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {
    final String placementId;
    final String userId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    /**
     * Options are dropped here, unlike the SDK.
     */
    public void setOptions(Map<String, Object> options) {
    }
}
