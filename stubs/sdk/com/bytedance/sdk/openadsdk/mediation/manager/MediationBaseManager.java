// Stand-in for Pangle's com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager (the stand-in ads have none).
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    MediationAdEcpmInfo getShowEcpm();

    void destroy();
}
