// Stand-in for Pangle's com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot and its Builder.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        /**
         * The value is dropped here, unlike the SDK builder.
         */
        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
