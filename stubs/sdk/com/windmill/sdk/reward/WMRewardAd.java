// Stand-in for WindMill's com.windmill.sdk.reward.WMRewardAd: load succeeds (tests may set failLoads), show plays at
// once; callbacks are posted to the main looper (the app sets the listener after loadAd()), reward before close.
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
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public WMRewardAdRequest getRequest() {
        return request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !failLoads;
            if (listener != null && failLoads) listener.onVideoAdLoadError(new WindMillError(), request.placementId);
            else if (listener != null) listener.onVideoAdLoadSuccess(request.placementId);
        });
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        AdInfo info = new AdInfo(request.placementId, request.userId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onVideoAdPlayStart(info);
            listener.onVideoRewarded(info, new WMRewardInfo());
            listener.onVideoAdPlayEnd(info);
            listener.onVideoAdClosed(info);
        });
    }

    public void destroy() {
        ready = false;
    }
}
