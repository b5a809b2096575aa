// Stand-in for WindMill's com.windmill.sdk.models.AdInfo: facts about one shown ad, never null.
package com.windmill.sdk.models;

import java.util.UUID;

public class AdInfo {
    private final String placementId;
    private final String userId;
    private final String loadId = UUID.randomUUID().toString();

    public AdInfo(String placementId, String userId) {
        this.placementId = String.valueOf(placementId);
        this.userId = String.valueOf(userId);
    }

    /**
     * A fixed price in this stub, where the SDK reports the shown ad's eCPM.
     */
    public String geteCPM() {
        return "100";
    }

    public String getLoadId() {
        return loadId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNetworkName() {
        return "sigmob";
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + ", loadId=" + loadId + ", eCPM=100}";
    }
}
