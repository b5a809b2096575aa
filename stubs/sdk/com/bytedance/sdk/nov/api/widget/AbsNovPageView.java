// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.widget.AbsNovPageView: a developer view taking a whole page.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;

public abstract class AbsNovPageView extends AbsNovBaseView {
    public AbsNovPageView(Context context) {
        super(context);
    }
}
