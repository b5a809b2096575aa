// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.NovRewardAdResult: the app's unlock answer.
package com.bytedance.sdk.nov.api;

import java.util.Map;

public class NovRewardAdResult {
    private final boolean success;

    public NovRewardAdResult(boolean success, Map<String, ?> extra) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
