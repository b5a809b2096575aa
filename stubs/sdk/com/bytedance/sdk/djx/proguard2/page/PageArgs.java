// Stand-in for the novel reader's com.bytedance.sdk.djx.proguard2.page.PageArgs: pages around the current one
// (index 1) handed to page processors.
package com.bytedance.sdk.djx.proguard2.page;

import com.bytedance.sdk.djx.proguard2.client.ReaderClient;

public class PageArgs {
    private final PageData[] dataArray;
    private final ReaderClient readerClient;

    public PageArgs(PageData[] dataArray, ReaderClient readerClient) {
        this.dataArray = dataArray;
        this.readerClient = readerClient;
    }

    public PageData[] getDataArray() {
        return dataArray;
    }

    public ReaderClient getReaderClient() {
        return readerClient;
    }
}
