// Stand-in for WindMill's com.windmill.sdk.reward.WMRewardInfo: a granted reward with fresh ids.
package com.windmill.sdk.reward;

import java.util.UUID;

public class WMRewardInfo {
    private final String transId = UUID.randomUUID().toString();
    private final String thirdTransId = UUID.randomUUID().toString();

    /**
     * Always true in this stub; the SDK reports whether the reward was earned.
     */
    public boolean isReward() {
        return true;
    }

    public String getTrans_id() {
        return transId;
    }

    public String getThird_trans_id() {
        return thirdTransId;
    }

    @Override
    public String toString() {
        return "WMRewardInfo{isReward=true, trans_id=" + transId + ", third_trans_id=" + thirdTransId + "}";
    }
}
