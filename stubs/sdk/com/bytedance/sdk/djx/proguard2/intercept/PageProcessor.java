// Stand-in for the novel reader's com.bytedance.sdk.djx.proguard2.intercept.PageProcessor: runs on a page before it is drawn.
package com.bytedance.sdk.djx.proguard2.intercept;

import com.bytedance.sdk.djx.proguard2.page.PageArgs;

public abstract class PageProcessor {
    public abstract void interceptPage(PageArgs args);
}
