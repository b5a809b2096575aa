// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener: the
// player asks the app to unlock a locked episode (drama.index) and waits for its answer on the callback.
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.bytedance.sdk.djx.model.DJXDrama;

public interface IDJXDramaUnlockListener {
    void showCustomAd(DJXDrama drama, CustomAdCallback callback);

    interface CustomAdCallback {
        void onShow(String adId);

        void onRewardVerify(DJXRewardAdResult result);
    }
}
