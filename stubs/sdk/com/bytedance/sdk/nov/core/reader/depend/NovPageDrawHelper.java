// Stand-in for the novel reader's com.bytedance.sdk.nov.core.reader.depend.NovPageDrawHelper: no extra page height.
package com.bytedance.sdk.nov.core.reader.depend;

public class NovPageDrawHelper {
    public int getExtraHeight() {
        return 0;
    }
}
