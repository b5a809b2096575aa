// Stand-in for WindMill's com.windmill.sdk.WMAdConfig and its Builder.
package com.windmill.sdk;

public class WMAdConfig {
    public static class Builder {
        public Builder customController(WMCustomController controller) {
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig();
        }
    }
}
