package com.zenrira.yixun.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * dp conversion and detaching a kept root view from its old parent (three names, one operation).
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 1dp at density
        // 1.5 is 1.5 + 0.5 = 2, which gives 2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void removeFromParent(View view) {
        // A null view, or a view with no ViewGroup parent, is left alone, so calling this twice
        // does nothing the second time.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void detachView(View view) {
        removeFromParent(view);
    }

    public static void releaseView(View view) {
        removeFromParent(view);
    }
}
