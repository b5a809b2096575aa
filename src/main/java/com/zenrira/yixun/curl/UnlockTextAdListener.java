/*
 * Reward-ad listener for the task page opened by SkitsUnlockTextCallback. A reward reports the
 * view with distinguish 0 and stores the WMRewardInfo. Closing the ad refreshes the five count
 * views and then reports the stored award without a drama callback.
 */
package com.zenrira.yixun.curl;

import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

class UnlockTextAdListener implements WMRewardAdListener {
    final SkitsUnlockTextCallback owner;

    UnlockTextAdListener(SkitsUnlockTextCallback owner) {
        this.owner = owner;
    }

    public void onVideoAdLoadSuccess(String s) {

    }

    public void onVideoAdLoadError(WindMillError windMillError, String s) {

    }

    public void onVideoAdPlayStart(AdInfo adInfo) {
    }

    public void onVideoAdPlayEnd(AdInfo adInfo) {

    }

    public void onVideoAdPlayError(WindMillError windMillError, String s) {
        LogUtils.log(s);
    }

    public void onVideoAdClicked(AdInfo adInfo) {

    }

    public void onVideoAdClosed(AdInfo adInfo) {
        AdRewardHelper.refreshAdTaskCounts(
                this.owner.sigmobView,
                this.owner.ksView,
                this.owner.csjView,
                this.owner.gdtView,
                this.owner.baiduView);
        // The counts refresh even when lastRewardInfo is still null, in which case only the award
        // report is skipped.
        if (ObjectChecks.isNotNull(AdRewardHelper.lastRewardInfo)) {
            AdRewardHelper.reportAdAward(AdRewardHelper.lastRewardInfo, owner.context, null);
        }
    }

    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
        AdRewardHelper.reportWatchAd(adInfo, owner.context, rewardInfo, 0);
        AdRewardHelper.lastRewardInfo = rewardInfo;
    }
}
