// Stand-in for WindMill's com.windmill.sdk.WMCustomController: privacy answers, all off by default.
package com.windmill.sdk;

import android.location.Location;

public abstract class WMCustomController {
    public boolean isCanUseLocation() {
        return false;
    }

    public Location getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return false;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseAppList() {
        return false;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    public String getDevOaid() {
        return null;
    }
}
