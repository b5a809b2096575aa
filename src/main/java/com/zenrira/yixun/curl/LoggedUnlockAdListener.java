/*
 * Reward-ad listener for the task page opened by LoggedUnlockTextCallback. A reward reports the
 * view with distinguish 0 and stores the WMRewardInfo. Closing the ad refreshes the five count
 * views and reports the award with no drama callback, so no episode is unlocked.
 */
package com.zenrira.yixun.curl;

import com.zenrira.yixun.utils.LogUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

class LoggedUnlockAdListener implements WMRewardAdListener {
    final LoggedUnlockTextCallback owner;

    LoggedUnlockAdListener(LoggedUnlockTextCallback owner) {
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
        // When no reward info has been stored yet, the award report is skipped; the counts are
        // still refreshed first.
        if(AdRewardHelper.lastRewardInfo == null) return;
        AdRewardHelper.reportAdAward(AdRewardHelper.lastRewardInfo, owner.context, null);
    }

    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
        AdRewardHelper.reportWatchAd(adInfo, owner.context, rewardInfo, 0);
        // Stored after reportWatchAd is sent, so onVideoAdClosed can report the award.
        AdRewardHelper.lastRewardInfo = rewardInfo;
    }
}
