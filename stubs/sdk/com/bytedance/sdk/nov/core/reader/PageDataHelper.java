// Stand-in for the novel reader's com.bytedance.sdk.nov.core.reader.PageDataHelper.
package com.bytedance.sdk.nov.core.reader;

import com.bytedance.sdk.djx.proguard2.page.PageData;
import com.bytedance.sdk.nov.api.model.NovPage;

public class PageDataHelper {
    public static boolean shouldSkipIntercept(PageData pageData) {
        return pageData.getPage() == null;
    }

    public static NovPage getPageInfo(PageData pageData) {
        return pageData.getPage();
    }
}
