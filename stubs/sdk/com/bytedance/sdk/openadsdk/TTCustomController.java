// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTCustomController: privacy answers, all off by default.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public abstract class TTCustomController {
    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public MediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }
}
