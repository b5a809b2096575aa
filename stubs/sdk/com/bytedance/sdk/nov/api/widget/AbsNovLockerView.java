// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.widget.AbsNovLockerView: a developer locker view.
package com.bytedance.sdk.nov.api.widget;

import android.content.Context;
import android.view.View;

public abstract class AbsNovLockerView extends AbsNovBaseView {
    public AbsNovLockerView(Context context) {
        super(context);
    }

    public abstract View getUnlockButton();

    public abstract void updateByTheme(int color);
}
