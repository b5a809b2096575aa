// Stand-in for the novel SDK's com.bytedance.sdk.nov.api.params.NovReaderConfig: reader settings.
package com.bytedance.sdk.nov.api.params;

import com.bytedance.sdk.nov.api.iface.INovUnlockListener;

public class NovReaderConfig {
    private INovUnlockListener unlockListener;

    public enum NovRewardAdMode {
        MODE_CUSTOM
    }

    public enum NovPageTurnMode {
        TURN_LEFT_RIGHT_SIMULATE
    }

    /**
     * Both mode setters discard their argument.
     */
    public void setRewardAdMode(NovRewardAdMode mode) {
    }

    public void setDefaultPageTurnMode(NovPageTurnMode mode) {
    }

    public void setUnlockListener(INovUnlockListener listener) {
        this.unlockListener = listener;
    }

    public INovUnlockListener getUnlockListener() {
        return unlockListener;
    }
}
