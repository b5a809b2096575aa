// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.iface.INovUnlockListener: the reader asks the app to
// unlock a locked page.
package com.bytedance.sdk.nov.api.iface;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;

public interface INovUnlockListener {
    void onUnlockStart(NovStory story, NovPage page);

    void onShowCustomAd(CustomAdCallback callback);

    void onUnlockEnd(boolean success, UnlockErrorStatus reason, NovStory story, NovPage page);

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(NovRewardAdResult result);
    }

    enum UnlockErrorStatus {
        UNLOCK_FAILED
    }
}
