// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.model.NovPage: one page of a novel.
package com.bytedance.sdk.nov.api.model;

public class NovPage {
    public final int index;
    public final String text;
    public boolean locked;

    public NovPage(int index, String text, boolean locked) {
        this.index = index;
        this.text = text;
        this.locked = locked;
    }
}
