// Stand-in for the novel reader's com.bytedance.sdk.djx.proguard2.render.LineDrawArgs: where a line is drawn.
package com.bytedance.sdk.djx.proguard2.render;

import android.view.ViewGroup;

import com.bytedance.sdk.djx.proguard2.client.ReaderClient;

public class LineDrawArgs {
    private final ViewGroup container;
    private final ReaderClient readerClient;

    public LineDrawArgs(ViewGroup container, ReaderClient readerClient) {
        this.container = container;
        this.readerClient = readerClient;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ReaderClient getReaderClient() {
        return readerClient;
    }
}
