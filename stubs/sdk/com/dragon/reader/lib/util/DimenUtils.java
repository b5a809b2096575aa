// Stand-in for the novel reader's com.dragon.reader.lib.util.DimenUtils: dp to px.
package com.dragon.reader.lib.util;

import android.content.Context;

public class DimenUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
