// Stand-in for the novel reader's line base class com.bytedance.sdk.djx.proguard2.page.ReaderLine: a line placed on a page.
package com.bytedance.sdk.djx.proguard2.page;

import android.graphics.RectF;

public abstract class ReaderLine {
    private final RectF rectF = new RectF();

    public void layout(float left, float top, float width) {
        rectF.set(left, top, left + width, top + getHeight());
    }

    public abstract float getHeight();

    public RectF getRectF() {
        return rectF;
    }
}
