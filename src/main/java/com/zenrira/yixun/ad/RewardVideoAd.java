/*
 * Requests a rewarded video with mediation extras, shows it once it is cached and relays the load
 * and playback events to a RewardAdCallback. The constructor creates a LoadingDialog and calls
 * loadAd, which reads the reward code id, app version and user token, builds the AdSlot, creates
 * the listeners and starts the request; only after that does it store the callback. A load error
 * dismisses the dialog and shows a toast; onRewardVideoCached stores the ad and calls showAd, and
 * the show event dismisses the dialog. onRewardArrived reads the name of the network that served
 * the ad from the mediation manager and passes it to the callback.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.config.SdkInitializer;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.utils.RewardInfo;
import com.zenrira.yixun.utils.ToastMaker;

import org.json.JSONArray;

public class RewardVideoAd {
    public String codeId = "103164426";
    public Context context;
    public Activity activity;

    /**
     * Created in the constructor; dismissed on a load error or when the ad appears.
     */
    public LoadingDialog loadingDialog;

    /**
     * Set by both onRewardVideoAdLoad and onRewardVideoCached; showAd and destroyAd use it, and
     * onRewardArrived reads its mediation manager.
     */
    private TTRewardVideoAd rewardAd;
    private TTAdNative.RewardVideoAdListener adListener;
    private TTRewardVideoAd.RewardAdInteractionListener interactionListener;
    private RewardAdCallback callback;
    /**
     * Profile token, or the fixed string "11111" when the token is null; it becomes the first
     * element of the gromoreExtra JSON array.
     */
    private String userId;

    /**
     * 初始化广告监听
     */
    private void initListeners() {
        /** 加载回调 **/
        adListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TAG", "reward load fail: errCode: " + code + ", errMsg: " + message);
                // The dialog is dismissed and a toast is shown before the callback runs.
                loadingDialog.dismiss();
                ToastMaker.create(context, "广告请求失败").showDelayed();
                callback.onError(code, message);
            }
            @Override
            public void onRewardVideoCached() {
                Log.i("TAG", "奖励加载成功、奖励缓存成功");
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i("TAG", "奖励加载成功" + ad);
                rewardAd = ad;
            }
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // 缓存成功后展示视频
                rewardAd = ad;
                // The ad is shown before the success toast and before
                // callback.onRewardVideoCached, so the caller hears of the cache after playback
                // has been requested.
                showAd();
                ToastMaker.create(context,"广告加载成功").showDelayed();
                callback.onRewardVideoCached(ad);
            }
        };

        /** 展示交互回调 **/
        interactionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            /**
             * 广告展示回调
             */
            @Override
            public void onAdShow() {
                Log.i("TAG", "广告展示111");
                // The loading dialog stays up until the ad is actually visible.
                loadingDialog.dismiss();
                callback.onAdShow();
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdVideoBarClick() {
                Log.i("TAG", "广告中产生了点击行为");
                callback.onAdVideoBarClick();
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClose() {
                Log.i("TAG", "reward close");
                callback.onAdClose();
            }

            /**
             * 用户完整观看完回调
             */
            @Override
            public void onVideoComplete() {
                Log.i("TAG", "广告素材播放完成");
                callback.onVideoComplete();
            }

            /**
             * 素材加载错误回调
             */
            @Override
            public void onVideoError() {
                Log.i("TAG", "广告素材展示时出错");
                callback.onVideoError();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                callback.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                Log.i("TAG", "onRewardVerify: ");
            }

            /**
             * 载用户在观看素材时点击了跳过
             */
            @Override
            public void onSkippedVideo() {
                Log.i("TAG", "用户在观看素材时点击了跳过");
                callback.onSkippedVideo();
            }



            /**
             * 发放奖励
             */
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                MediationBaseManager mediationManager = rewardAd.getMediationManager();
                Log.i("mediationManager", "回调获取: " + mediationManager);
                MediationAdEcpmInfo bestEcpm;
                // Stays empty unless both the mediation manager and its shown-ad eCPM info exist;
                // in that case the callback receives an empty type.
                String type = "";
                if (mediationManager != null) {
                    bestEcpm = mediationManager.getShowEcpm();
                    if (bestEcpm != null) {
                        logEcpmInfo(bestEcpm);
                        type = bestEcpm.getSdkName();
                        Log.i("TAG", "平台类型: " + type);
                    }
                    //优先输出展示的广告信息
                }
                Log.i("TAG", "用户的观看行为满足了奖励条件");
                // RewardInfo reads the name, amount and proposed percentage from the extra bundle;
                // these values are only logged, while the raw bundle goes to the callback.
                RewardInfo rewardInfo = new RewardInfo(extraInfo);
                Log.e("TAG", "发放奖励： " +
                        "\n奖励是否有效：" + isRewardValid +
                        "\n奖励类型：" + rewardType +
                        "\n奖励名称：" + rewardInfo.getRewardName() +
                        "\n奖励数量：" + rewardInfo.getRewardAmount() +
                        "\n建议奖励百分比：" + rewardInfo.getRewardPropose());
                // Unlike the other events, this one adds the serving network's SDK name as a
                // fourth argument.
                callback.onRewardArrived(isRewardValid,rewardType,extraInfo,type);
            }


        };
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AdConfig configManager = AdConfig.getInstance();
        if (configManager.getConfigFlag() != 0) {
            codeId = String.valueOf(configManager.getRewardCodeId());
        }

        // If the package lookup fails, the version name stays empty, the stack trace is printed
        // and loading continues.
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getPackageName();
        String versionName = "";
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (UserManager.getInstance().getProfile().getToken() == null) {
            userId = "11111";
        }else {
            userId = UserManager.getInstance().getProfile().getToken();
        }

        // The JSON array keeps the order userId, package name, version name; e.g. "tok", "pkg",
        // "v" give ["tok","pkg","v"].
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(userId);
        jsonArray.put(packageName);
        jsonArray.put(versionName);
        // The slot reads its code id from getRewardCodeId on every call, whatever the config flag;
        // the pangle extra gets the raw profile token.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(configManager.getRewardCodeId()+"")
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("pangle", UserManager.getInstance().getProfile().getToken())
                        .setExtraObject("gdt", "优惠量")
                        .setExtraObject("baidu", "百度")
                        .setExtraObject("mintegral", "MINTEGRAL")
                        .setExtraObject("admob", "Admob")
                        .setExtraObject("sigmob", "sigmob")
                        .setExtraObject("ks", "快手")
                        .setExtraObject("gromoreExtra", jsonArray.toString())
                        .build())
                .build();

        TTAdNative ttAdNative = SdkInitializer.getAdManager().createAdNative(activity);
        initListeners();
        ttAdNative.loadRewardVideoAd(adSlot, adListener);
    }

    /**
     * 广告回调
     *
     */
    public interface RewardAdCallback {
        /**
         * These mirror the SDK listener events one to one, except onRewardArrived.
         */
        void onError(int code, String message);

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onSkippedVideo();

        void onVideoError();

        void onVideoComplete();

        void onRewardVerify(boolean isRewarded, int amount, String name, int code, String message);

        void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo , String type);

    }
    /**
     * Joins every field of one eCPM record into a single multi-line log entry; the argument must
     * be non-null because each getter is called on it, and onRewardArrived calls this only when
     * shown-ad info exists.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo mediationAdEcpmInfo) {
        String logInfo = "EcpmInfo: " +
                "\nSdkName: " + mediationAdEcpmInfo.getSdkName() +
                ",\nCustomSdkName: " + mediationAdEcpmInfo.getCustomSdkName() +
                ",\nSlotId: " + mediationAdEcpmInfo.getSlotId() +
                ",\nEcpm: " + mediationAdEcpmInfo.getEcpm() +
                ",\nReqBiddingType: " + mediationAdEcpmInfo.getReqBiddingType() +
                ",\nErrorMsg: " + mediationAdEcpmInfo.getErrorMsg() +
                ",\nRequestId: " + mediationAdEcpmInfo.getRequestId() +
                ",\nRitType: " + mediationAdEcpmInfo.getRitType() +
                ",\nAbTestId: " + mediationAdEcpmInfo.getAbTestId() +
                ",\nScenarioId: " + mediationAdEcpmInfo.getScenarioId() +
                ",\nSegmentId: " + mediationAdEcpmInfo.getSegmentId() +
                ",\nChannel: " + mediationAdEcpmInfo.getChannel() +
                ",\nSubChannel: " + mediationAdEcpmInfo.getSubChannel() +
                ",\ncustomData: " + mediationAdEcpmInfo.getCustomData();
        Log.i("mediationManager", logInfo);
    }
    public RewardVideoAd(Context context, RewardAdCallback callback) {
        this.context= context;
        // The cast throws ClassCastException if context is not an Activity; loadAd needs the
        // activity for package info and createAdNative.
        this.activity = (Activity) context; // 调用方传入的是 Activity
        this.loadingDialog = new LoadingDialog(context);
        // The request starts before setCallback runs; listener methods read the callback field at
        // the moment they fire.
        loadAd();

        setCallback(callback);
    }
    public void setCallback(RewardAdCallback callback) {
        this.callback = callback;
    }

    /**
     * 展示广告
     */
    private void showAd() {
        if (rewardAd == null) {
            Log.i("TAG", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }

        rewardAd.setRewardAdInteractionListener(interactionListener);
        rewardAd.showRewardVideoAd(activity);
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        Log.i("TAG", "广告加载已销毁： " + rewardAd + ", errMsg: " + (rewardAd != null ? rewardAd.getMediationManager() : null));
        // Skips destroy when there is no ad or no mediation manager; rewardAd is not cleared
        // afterwards.
        if (rewardAd != null && rewardAd.getMediationManager() != null) {
            rewardAd.getMediationManager().destroy();
        }
    }
}
