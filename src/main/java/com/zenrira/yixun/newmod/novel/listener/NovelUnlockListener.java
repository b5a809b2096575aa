/*
 * Answers the story reader's custom unlock requests by playing a Sigmob rewarded ad through
 * SigmobRewardAd and reporting the result to the reader's callback. The static activity and
 * context are handed to the ad, so the host fragment must set them before an unlock is requested.
 * Each outcome calls onShow and then onRewardVerify. A closed ad grants the unlock, and a load or
 * play error refuses it. onUnlockStart and onUnlockEnd only log.
 */
package com.zenrira.yixun.newmod.novel.listener;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.nov.api.NovRewardAdResult;
import com.bytedance.sdk.nov.api.iface.INovUnlockListener;
import com.bytedance.sdk.nov.api.model.NovPage;
import com.bytedance.sdk.nov.api.model.NovStory;
import com.zenrira.yixun.ad.SigmobRewardAd;
import com.zenrira.yixun.newmod.novel.enums.NovelRewardType;
import com.zenrira.yixun.utils.LogUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

/**
 * 小故事自定义激励广告接口
 */
public class NovelUnlockListener implements INovUnlockListener {
    /**
     * Static so that the instance created for the reader config can reach the host screen. The
     * last assignment wins.
     */
    public static Activity activity;
    public static Context context;

    public static NovelUnlockListener create() {
        return new NovelUnlockListener();
    }

    private NovelRewardType rewardType = NovelRewardType.NOV_TYPE_AD;

    /**
     * Called for each unlock because the reader uses MODE_CUSTOM. The callback is answered from
     * onVideoAdClosed with success, and from a load or play error with failure.
     */
    @Override
    public void onShowCustomAd(@NonNull CustomAdCallback callback) {
        LogUtils.log("小故事>自定义广告");
        // A new ad object is made for each unlock request. Its listener holds this request's
        // callback.
        new SigmobRewardAd(activity, context, new WMRewardAdListener() {
            /**
             * 广告被点击时回调
             * @param adInfo 当前onAdClicked广告的信息
             */
            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                LogUtils.log("----sigmob--广告被点击------adInfo");
            }

            /**
             * 广告被关闭时回调，通知展示并发放激励
             * @param adInfo 当前onVideoAdClosed广告的信息
             */
            @Override
            public void onVideoAdClosed(AdInfo adInfo) {

                // The reward is granted when the ad is closed, whatever the play progress, with an
                // empty extra map. onVideoRewarded does not grant it.
                callback.onShow("");
                callback.onRewardVerify(new NovRewardAdResult(true, new HashMap<>()));
            }

            /**
             * 广告加载失败时回调
             * @param windMillError 错误信息
             * @param placementId 推广位ID
             */
            @Override
            public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                LogUtils.log("----sigmob--广告加载失败------" + windMillError);
                // Reports failure so that the reader still gets an answer when no ad could load.
                callback.onShow("");
                callback.onRewardVerify(new NovRewardAdResult(false, new HashMap<>()));
            }

            /**
             * 广告加载成功时回调
             * @param s 推广位ID
             */
            @Override
            public void onVideoAdLoadSuccess(String s) {
            }

            /**
             * 广告播放结束时回调
             * @param adInfo 当前onVideoAdPlayEnd广告的信息
             */
            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                LogUtils.log("----sigmob--广告播放结束------");
            }

            /**
             * 广告播放出错时回调
             * @param windMillError 错误信息
             * @param placementId 推广位ID
             */
            @Override
            public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                LogUtils.log("----sigmob--广告播放出错------" + windMillError.toString());
                // Same failure answer as a load error, for an ad that loaded but failed while
                // playing.
                callback.onShow("");
                callback.onRewardVerify(new NovRewardAdResult(false, new HashMap<>()));
            }

            /**
             * 广告播放开始时回调
             * @param adInfo 当前onVideoAdPlayStart广告的信息
             */
            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                LogUtils.log("----sigmob--广告成功展示------");
            }



            /**
             * 激励验证回调
             * @param adInfo 广告信息
             * @param rewardInfo 激励信息
             */
            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                // Only logs. The unlock decision is made in onVideoAdClosed.
                LogUtils.log("----sigmob--广告获取奖励------rewardInfo:",rewardInfo.toString(),adInfo.toString());
            }
        });
    }

    @Override
    public void onUnlockEnd(boolean success,
                            @Nullable UnlockErrorStatus reason,
                            @Nullable NovStory novStory,
                            @Nullable NovPage novPage) {
        // The result is not acted on. success and reason are only available here.
        LogUtils.log("小故事>onUnlockEnd");
        // 本次解锁完成，reason 代表解锁失败的原因

    }

    /**
     * 开始解锁
     */
    @Override
    public void onUnlockStart(@NonNull NovStory novStory, @NonNull NovPage novPage) {
        LogUtils.log("小故事>onUnlockStart");
    }
}
