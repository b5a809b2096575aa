// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTNativeExpressAd: a plain "广告" banner view.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Both arguments are ignored in this stub, so no dislike callback ever fires, unlike the SDK.
 */
public class TTNativeExpressAd {
    private final TextView view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    // The stand-in's view is ready at once, so rendering tells the listener straight away.
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRenderSuccess(view, 0, 0);
        });
    }

    // Handing out the view counts as showing it.
    public View getExpressAdView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdShow(view, 0);
        });
        return view;
    }
}
