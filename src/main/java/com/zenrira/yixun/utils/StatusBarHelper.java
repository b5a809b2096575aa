package com.zenrira.yixun.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarHelper {
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    // 状态栏、导航栏设为透明
    public void makeStatusBarTransparent() {
        // Below Lollipop nothing changes. The translucent status flag lets content lay out beneath
        // the status bar, and both bars are then colored transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
        }
    }
}
