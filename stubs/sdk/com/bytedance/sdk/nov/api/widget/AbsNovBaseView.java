// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.widget.AbsNovBaseView: a developer view inside the reader.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbsNovBaseView extends FrameLayout {
    public AbsNovBaseView(Context context) {
        super(context);
    }

    public abstract int getRealMeasureHeight();
}
