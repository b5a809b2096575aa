// Stand-in for the short-drama SDK's logger com.bytedance.sdk.djx.utils.LG.
package com.bytedance.sdk.djx.utils;

import android.util.Log;

public class LG {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
