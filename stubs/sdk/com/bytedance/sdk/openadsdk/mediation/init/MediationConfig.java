// Stand-in for Pangle's com.bytedance.sdk.openadsdk.mediation.init.MediationConfig and its Builder.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationConfig {
    public static class Builder {
        /**
         * The info is dropped here, unlike the SDK builder.
         */
        public Builder setMediationConfigUserInfoForSegment(MediationConfigUserInfoForSegment info) {
            return this;
        }

        public MediationConfig build() {
            return new MediationConfig();
        }
    }
}
