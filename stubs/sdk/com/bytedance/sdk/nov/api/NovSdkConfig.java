// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.NovSdkConfig and its Builder.
package com.bytedance.sdk.nov.api;

public class NovSdkConfig {
    public static class Builder {
        public Builder debug(boolean debug) {
            return this;
        }

        public NovSdkConfig build() {
            return new NovSdkConfig();
        }
    }
}
