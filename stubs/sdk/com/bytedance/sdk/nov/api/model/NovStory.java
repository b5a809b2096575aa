// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.model.NovStory: one novel of content.json; pages after
// the first `free` are locked.
package com.bytedance.sdk.nov.api.model;

import java.util.List;

public class NovStory {
    public long id;
    public String title;
    public int free;
    public List<String> pages;
}
