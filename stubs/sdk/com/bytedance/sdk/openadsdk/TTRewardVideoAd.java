// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTRewardVideoAd: show plays at once; callbacks posted to the
// main looper, reward at once, close when the video has played (PLAY_MILLIS later; tests may set skipVideos).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.UUID;

public class TTRewardVideoAd {
    public static final long PLAY_MILLIS = 3000;
    /** Test switch: the user taps skip before closing the ad. */
    public static boolean skipVideos;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Bundle extra = new Bundle();
        extra.putString("transId", UUID.randomUUID().toString());
        extra.putString("ecpm", "100");
        extra.putInt("errorCode", 0);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "金币", 0, "");
            listener.onRewardArrived(true, 0, extra);
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null && skipVideos) listener.onSkippedVideo();
            if (listener != null) listener.onAdClose();
        }, PLAY_MILLIS);
    }

    // No mediation in the stand-in; every caller handles null.
    public MediationBaseManager getMediationManager() {
        return null;
    }
}
