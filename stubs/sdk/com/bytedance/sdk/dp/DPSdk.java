// Stand-in for the mini-video SDK entry com.bytedance.sdk.dp.DPSdk: start succeeds (posted to the main looper;
// tests may set failStart).
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DPSdk {
    private static boolean started;
    /** Test switch: starts fail while set. */
    public static boolean failStart;

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg);
    }

    public static void init(Context context, String settingsFile, DPSdkConfig config) {
    }

    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            started = !failStart;
            listener.onStartComplete(started, started ? "" : "start failed");
        });
    }

    public static boolean isStartSuccess() {
        return started && !failStart;
    }

    public static Factory factory() {
        return new Factory();
    }

    public static class Factory {
        public IDPWidget createDraw(DPWidgetDrawParams params) {
            return new DPDrawFragment();
        }
    }
}
