package com.zenrira.yixun.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class StatusBarHelper {
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    // 状态栏、导航栏设为透明
    public void makeStatusBarTransparent() {
        // Below Lollipop nothing changes. The layout flags let content lay out beneath the status
        // bar, and the window draws both bars itself, colored transparent. (The translucent status
        // flag would make the platform ignore the status bar color.)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
        }
    }
}
