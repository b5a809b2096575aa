/*
 * Reward-ad listener for episode unlocks opened by SkitsUnlockCallback. A load error closes the
 * loading dialog, refuses the unlock, steps back one episode and reports the error; play start
 * only closes the dialog. A reward sends a gold unlock with no deduction, reports the view with
 * distinguish 1 and stores the WMRewardInfo. Closing the ad reports the award with the drama
 * callback attached.
 */
package com.zenrira.yixun.curl;

import com.bytedance.sdk.djx.DJXRewardAdResult;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

class UnlockRewardAdListener implements WMRewardAdListener {
    final SkitsUnlockCallback owner;

    UnlockRewardAdListener(SkitsUnlockCallback callback) {
        this.owner = callback;
    }

    public void onVideoAdLoadSuccess(String s) {
    }

    public void onVideoAdLoadError(WindMillError error, String s) {
        LogUtils.log("----sigmob--广告加载失败------" + error);
        this.owner.dialog.dismiss();
        // === 按自定义章节资源配置 ===
        if (ObjectChecks.isNotNull(this.owner.callback)) {
            this.owner.callback.onShow("");
            this.owner.callback.onRewardVerify(new DJXRewardAdResult(false, new HashMap<>()));
            // The step back happens at once here rather than after the 500 ms delay
            // SkitsUnlockCallback uses, and only when a callback exists.
            this.owner.widget.setCurrentDramaIndex(this.owner.drama.index - 1);
        }

        AdRewardHelper.reportWatchError(error);
    }

    public void onVideoAdPlayStart(AdInfo adInfo) {
        this.owner.dialog.dismiss();
        LogUtils.log("----sigmob--广告成功展示------");
    }

    public void onVideoAdPlayEnd(AdInfo adInfo) {
        LogUtils.log("----sigmob--广告播放结束------");
    }

    public void onVideoAdPlayError(WindMillError error, String s) {
        LogUtils.log("----sigmob--广告播放出错------" + error.toString());
    }

    public void onVideoAdClicked(AdInfo adInfo) {
        LogUtils.log("----sigmob--广告被点击------adInfo");
    }

    public void onVideoAdClosed(AdInfo adInfo) {
        if (ObjectChecks.isNotNull(AdRewardHelper.lastRewardInfo)) {
            // The award dialog from reportAdAward also answers this same drama callback with
            // onRewardVerify(true) when either of its actions fires.
            AdRewardHelper.reportAdAward(AdRewardHelper.lastRewardInfo, owner.widget.getFragment().getContext(), owner.callback);
        }
    }

    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
        LogUtils.log("----sigmob--广告获取奖励------" + "rewardInfo:"
                , rewardInfo.toString(), adInfo.toString());
        // deductGold false sends num 0 and a null widget, which GoldDeductCallback only touches
        // when deducting; a code 1 reply to that request unlocks the episode.
        AdRewardHelper.requestGoldUnlock(owner.callback, owner.drama, false, null);
        AdRewardHelper.reportWatchAd(adInfo, owner.widget.getFragment().getContext(), rewardInfo, 1);

        // 存储到全局变量
        AdRewardHelper.lastRewardInfo = rewardInfo;
    }
}
