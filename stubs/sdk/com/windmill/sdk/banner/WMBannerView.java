// Stand-in for WindMill's com.windmill.sdk.banner.WMBannerView: a plain "广告" strip; load succeeds and the
// banner shows, callbacks posted to the main looper (the app sets the listener after loadAd()).
package com.windmill.sdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.models.AdInfo;

public class WMBannerView extends FrameLayout {
    private WMBannerAdListener listener;

    public WMBannerView(Activity activity) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("广告");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * getResources().getDisplayMetrics().density)));
    }

    public void setAutoAnimation(boolean autoAnimation) {
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WMBannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdLoadSuccess(request.placementId);
            listener.onAdShown(new AdInfo(request.placementId, request.userId));
        });
    }

    public void destroy() {
        listener = null;
    }
}
