// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.DJXRewardAdResult: the app's unlock answer.
package com.bytedance.sdk.djx;

import java.util.Map;

public class DJXRewardAdResult {
    private final boolean success;

    public DJXRewardAdResult(boolean success, Map<String, ?> extra) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
