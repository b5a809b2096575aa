// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdSdk: init makes it ready, start succeeds (posted).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static boolean ready;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Init ignores its arguments and only sets the ready flag, and start always reports success.
     */
    public static void init(Context context, TTAdConfig config) {
        ready = true;
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }
}
