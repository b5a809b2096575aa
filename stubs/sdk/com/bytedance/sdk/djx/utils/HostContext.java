// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.utils.HostContext: the host app's context.
package com.bytedance.sdk.djx.utils;

import android.content.Context;

public class HostContext {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
