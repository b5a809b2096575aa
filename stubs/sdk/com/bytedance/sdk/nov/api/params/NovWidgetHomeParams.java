// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.params.NovWidgetHomeParams.
package com.bytedance.sdk.nov.api.params;

public class NovWidgetHomeParams {
    private final NovReaderConfig readerConfig;

    public NovWidgetHomeParams(NovReaderConfig readerConfig) {
        this.readerConfig = readerConfig;
    }

    public NovReaderConfig getReaderConfig() {
        return readerConfig;
    }
}
