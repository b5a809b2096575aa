// Stand-in for the novel reader's com.bytedance.sdk.djx.proguard2.customline.CustomLine: a line drawn as a locker view.
package com.bytedance.sdk.djx.proguard2.customline;

import android.view.View;

import com.bytedance.sdk.djx.proguard2.page.ReaderLine;
import com.bytedance.sdk.djx.proguard2.render.LineDrawArgs;

public abstract class CustomLine extends ReaderLine {
    public abstract void drawLocker(LineDrawArgs args);

    public abstract View getView();
}
