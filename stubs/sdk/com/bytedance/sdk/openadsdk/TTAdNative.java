// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdNative: every load succeeds (tests may set failRewardLoads),
// callbacks posted to the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    /** Test switch: reward video loads fail while set. */
    public static boolean failRewardLoads;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    /**
     * The slot is ignored and nothing is fetched: the load fails only while failRewardLoads is
     * set, where the real SDK requests an ad for the slot and can fail for many reasons.
     */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        TTRewardVideoAd ad = new TTRewardVideoAd();
        if (failRewardLoads) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no fill"));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    /**
     * Always delivers exactly one banner, whatever the slot asks, and never calls onError.
     */
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        TTNativeExpressAd ad = new TTNativeExpressAd(context);
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    /**
     * Full-screen loads never fail here.
     */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }
}
