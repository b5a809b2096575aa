// Stand-in for the mini-video SDK's com.bytedance.sdk.dp.DPSdkConfig and its Builder.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    public static class Builder {
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder newUser(boolean newUser) {
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig();
        }
    }
}
