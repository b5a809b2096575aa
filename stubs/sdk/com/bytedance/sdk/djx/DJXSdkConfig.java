// Stand-in for the short-drama SDK's com.bytedance.sdk.djx.DJXSdkConfig and its Builder.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {
    public static class Builder {
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder newUser(boolean newUser) {
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
