// Stand-in for the mini-video SDK's com.bytedance.sdk.dp.DPWidgetDrawParams: settings of the video feed.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {
    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams titleTopMargin(int margin) {
        return this;
    }

    public DPWidgetDrawParams showGuide(boolean show) {
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }
}
