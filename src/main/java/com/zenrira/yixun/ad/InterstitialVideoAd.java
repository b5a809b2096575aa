/*
 * Loads a full-screen video ad as soon as the object is built and shows it from the load callback,
 * then releases the ad's mediation manager when the user closes it. The constructor calls loadAd,
 * which resolves the code id, creates both listeners and sends the request.
 * onFullScreenVideoAdLoad stores the ad in fullScreenAd and calls showAd, which attaches the
 * interaction listener before showing.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zenrira.yixun.config.SdkInitializer;
import com.zenrira.yixun.manager.AdConfig;

/**
 * 插屏广告
 */
public class InterstitialVideoAd {

    /**
     * Default code id; loadAd swaps in the configured interstitial id when the config flag is
     * nonzero.
     */
    public String codeId = "102797004";

    public Activity activity;

    private TTFullScreenVideoAd fullScreenAd;

    private TTAdNative.FullScreenVideoAdListener adListener;

    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public InterstitialVideoAd(Activity activity) {
        this.activity = activity;
        loadAd();
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // 加载广告监听
        adListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Load failures are only logged; nothing is retried or passed to the caller.
                Log.d("TAG", "广告加载失败，code = " + code + " msg = " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("TAG", "广告加载成功");
                fullScreenAd = ad;
                showAd();
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("TAG", "广告视频本地加载完成的回调，即将废弃");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d("TAG", "广告视频本地加载完成的回调");
                // Replaces the stored reference with the cached instance so destroyAd later acts
                // on it; showAd is not called a second time here.
                fullScreenAd = ad;
            }
        };

        // 广告交互监听
        interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdClose() {
                Log.d("TAG", "关闭");
                destroyAd();
            }

            @Override
            public void onAdShow() {
                Log.d("TAG", "展示广告");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("TAG", "点击bar");
            }

            @Override
            public void onVideoComplete() {
                Log.d("TAG", "InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("TAG", "用户在观看素材时点击了跳过");
            }
        };
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        Log.i("TAG", "加载插屏广告 ");
        AdConfig configManager = AdConfig.getInstance();
        if (configManager.getConfigFlag() != 0) {
            codeId = String.valueOf(configManager.getInterstitialCodeId());
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setOrientation(1).build();

        TTAdNative ttAdNative = SdkInitializer.getAdManager().createAdNative(activity);
        // initListeners must run before the request so that adListener is not null when passed.
        initListeners();

        ttAdNative.loadFullScreenVideoAd(adSlot, adListener);
    }

    /**
     * 显示广告
     */
    private void showAd() {
        if (fullScreenAd == null) {
            Log.d("TAG", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The listener is attached before showing so the show, skip and close events are received,
        // including the close that calls destroyAd.
        fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    /**
     * 销毁广告
     */
    protected void destroyAd() {
        // Skips destroy when no ad was loaded or the ad has no mediation manager; fullScreenAd
        // itself is not cleared afterwards.
        if (this.fullScreenAd != null
            && this.fullScreenAd.getMediationManager() != null) {
            this.fullScreenAd.getMediationManager().destroy();
        }
    }
}
