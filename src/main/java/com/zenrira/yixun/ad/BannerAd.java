/*
 * Requests one template banner ad sized in dp, renders the first ad returned and places its view
 * into a caller-supplied FrameLayout. Each constructor stores the activity, container and callback
 * and then calls loadAd, which picks the code id, builds the listeners and starts the request. The
 * load listener forwards every result to the callback and then calls showAd. The listeners share
 * the expressAd and container fields, so showAd has something to show only after a successful
 * load, and the dislike callback empties the same container.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zenrira.yixun.config.SdkInitializer;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.utils.DensityUtils;

import java.util.List;

public class BannerAd {

    public String logTag = "TAG";

    /**
     * Default code id, replaced in loadAd by the configured banner id whenever the config flag is
     * nonzero.
     */
    public String codeId = "102731583";

    private FrameLayout container;

    /**
     * Requested width in dp, converted to pixels with DensityUtils together with adHeight when the
     * slot is built; the second constructor overrides either only with a positive value.
     */
    public float adWidth = 320;

    public float adHeight = 150;

    public Activity activity;

    private TTAdNative.NativeExpressAdListener nativeAdListener;

    /**
     * First ad of the latest successful load; while it is null, showAd only logs.
     */
    private TTNativeExpressAd expressAd;

    private TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    /**
     * 广告回调接口
     */
    private BannerAdCallback callback;

    /**
     * 初始化广告监听
     *
     */
    private void initListeners() {
        nativeAdListener = new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The callback receives the list before the null or empty check, so callers are
                // also told about empty results; beyond the first ad, any others are ignored.
                callback.onNativeExpressAdLoad(ads);
                if (ads == null || ads.size() <= 0) {
                    Log.d("TAG", "没有banner load success, but list is null");
                    return;
                }

                Log.d("TAG", "加载banner load success");

                expressAd = ads.get(0);

                showAd();
            }
        };

        expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                Log.d("TAG", "点击banner clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("TAG", "显示banner showed");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {}

            @Override
            public void onRenderSuccess(View view, float width, float height) {}
        };

        /**
         * 关闭按钮
         */
        dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing a dislike option removes every view from the container; the ad object
                // itself stays in expressAd.
                if (container != null) {
                    container.removeAllViews();
                }
                Log.d("TAG", "关闭banner closed");
            }

            @Override
            public void onShow() {}

            @Override
            public void onCancel() {}
        };
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AdConfig configManager = AdConfig.getInstance();
        if (configManager.getConfigFlag() != 0) {
            codeId = String.valueOf(configManager.getBannerCodeId());
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(DensityUtils.dp2px(activity, adWidth),
            DensityUtils.dp2px(activity, adHeight)).build();
        TTAdNative ttAdNative = SdkInitializer.getAdManager().createAdNative(activity);
        // Listeners are rebuilt on each load and must exist before loadBannerExpressAd receives
        // nativeAdListener.
        initListeners();
        ttAdNative.loadBannerExpressAd(adSlot, nativeAdListener);
    }

    /**
     * 清除广告视图
     */
    public void clearAd() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * 广告回调
     *
     */
    public interface BannerAdCallback {

        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public BannerAd(Activity activity, FrameLayout container,
            BannerAdCallback callback) {
        this.activity = activity;
        this.container = container;
        setCallback(callback);
        loadAd();
    }

    public BannerAd(Activity activity, FrameLayout container, float adW, float adH,
            BannerAdCallback callback) {
        this.activity = activity;
        setCallback(callback);
        this.container = container;
        // A zero or negative size keeps that default, e.g. BannerAd(a, c, 0, 200, cb) requests 320
        // by 200 dp.
        if (adW > 0) {
            this.adWidth = adW;
        }
        if (adH > 0) {
            this.adHeight = adH;
        }
        loadAd();
    }

    public void setCallback(BannerAdCallback callback) {
        this.callback = callback;
    }

    public void showAd() {
        if (expressAd != null) {
            expressAd.setExpressInteractionListener(expressInteractionListener);
            expressAd.setDislikeCallback(activity, dislikeCallback);
            // 模板广告需先渲染，否则视图为空白
            expressAd.render();
            View expressAdView = expressAd.getExpressAdView();
            // Without a view or container the ad is rendered but not added, and nothing is logged.
            if (expressAdView == null || container == null) {
                return;
            }
            // Clearing first leaves only one banner in the container when showAd runs again.
            container.removeAllViews();
            container.addView(expressAdView);
        } else {
            Log.d(logTag, "请先加载广告或等待广告加载完毕后再展示广告");
        }
    }
}
