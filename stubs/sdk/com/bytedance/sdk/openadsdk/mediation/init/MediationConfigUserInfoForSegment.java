// Stand-in for Pangle's com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment: values are
// accepted and ignored.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.Map;

public class MediationConfigUserInfoForSegment {
    public void setUserId(String userId) {
    }

    public void setGender(String gender) {
    }

    public void setChannel(String channel) {
    }

    public void setSubChannel(String subChannel) {
    }

    public void setAge(int age) {
    }

    public void setUserValueGroup(String group) {
    }

    public void setCustomInfos(Map<String, String> infos) {
    }
}
