// Stand-in for the novel reader's com.bytedance.sdk.nov.core.reader.ReaderLockHelper: a locked page starts the unlock.
package com.bytedance.sdk.nov.core.reader;

import com.bytedance.sdk.djx.proguard2.client.ReaderClient;

public class ReaderLockHelper {
    public static void onPageLocked(int from, ReaderClient client) {
        client.getReader().onPageLocked();
    }
}
