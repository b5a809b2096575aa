// Stand-in for the novel reader's com.bytedance.sdk.djx.proguard2.page.PageData: one page and its extra lines.
package com.bytedance.sdk.djx.proguard2.page;

import com.bytedance.sdk.nov.api.model.NovPage;

import java.util.ArrayList;
import java.util.List;

public class PageData {
    private final NovPage page;
    private final List<ReaderLine> lineList = new ArrayList<>();

    public PageData(NovPage page) {
        this.page = page;
    }

    public NovPage getPage() {
        return page;
    }

    public List<ReaderLine> getLineList() {
        return lineList;
    }
}
