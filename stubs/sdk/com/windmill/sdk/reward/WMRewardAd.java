// Stand-in for WindMill's com.windmill.sdk.reward.WMRewardAd: load succeeds (tests may set failLoads), show plays at
// once; callbacks are posted to the main looper (the app sets the listener after loadAd(), at times off the main
// thread), reward before close, and the close comes a moment after the end, as when a user taps the close button.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;

public class WMRewardAd {
    /** Test switch: loads fail while set. */
    public static boolean failLoads;
    /** The time between the ad's end and the user's tap on close. */
    private static final long CLOSE_DELAY_MS = 1000;
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;
    private boolean loadedUnheard;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public WMRewardAdRequest getRequest() {
        return request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        boolean deliver;
        synchronized (this) {
            this.listener = listener;
            deliver = loadedUnheard;
            loadedUnheard = false;
        }
        // a load that ended before the listener was set (loadAd() called off the main thread) is told now
        if (deliver) new Handler(Looper.getMainLooper()).post(this::tellLoad);
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean heard;
            synchronized (this) {
                ready = !failLoads;
                loadedUnheard = listener == null;
                heard = !loadedUnheard;
            }
            if (heard) tellLoad();
        });
    }

    private void tellLoad() {
        if (listener != null && failLoads) listener.onVideoAdLoadError(new WindMillError(), request.placementId);
        else if (listener != null) listener.onVideoAdLoadSuccess(request.placementId);
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        AdInfo info = new AdInfo(request.placementId, request.userId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onVideoAdPlayStart(info);
            listener.onVideoRewarded(info, new WMRewardInfo());
            listener.onVideoAdPlayEnd(info);
            new Thread(() -> {
                try {
                    Thread.sleep(CLOSE_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(() -> listener.onVideoAdClosed(info));
            }).start();
        });
    }

    public void destroy() {
        ready = false;
    }
}
