/*
 * Creates a WindMill SDK banner view, loads it and places it in a container found inside a given
 * root view. The placement ID is read once from AdConfig in the constructor. The user ID is read
 * from UserManager on every load. Both load methods run the same steps: destroy the previous
 * banner, build a new one, start the load, swap it into the container, and only then attach a
 * listener. loadBanner uses a built-in listener that logs and empties the container on close;
 * loadBannerWithListener uses the caller's listener instead.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.UserManager;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.banner.WMBannerAdRequest;
import com.windmill.sdk.banner.WMBannerView;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.dianshiying.R;

import java.util.HashMap;
import java.util.Map;

//横幅广告助手类
public class BannerAdHelper {
    private Activity activity;
    private ViewGroup container;
    private WMBannerView bannerView;
    //用户ID
    private String userId ="123456789";
    /**
     * Placement ID in text form; the constructor replaces it with the configured value, and
     * nothing later rereads the config.
     */
    private String bannerPlacementId = "0";

    public BannerAdHelper(Activity activity, View rootView) {
        // The configured placement is turned into text with String.valueOf, because the SDK
        // request takes a string ID.
        bannerPlacementId=String.valueOf(AdConfig.getInstance().getBannerPlacementId());
        Log.i("Rell_","启动Sigmob的横幅广告:"+bannerPlacementId);
        this.activity = activity;
        // Null if the root view has no banner_ad_container; the load methods then still request an
        // ad but skip adding the view.
        this.container = rootView.findViewById(R.id.banner_ad_container);
    }
    //加载横幅广告
    public void loadBanner() {
        // getUserInfo() is dereferenced directly, so user info must already be present in
        // UserManager before any load.
        this.userId=Integer.toString(UserManager.getInstance().getUserInfo().getUserId());
        // Empty extra-options map sent with the request.
        Map<String, Object> options = new HashMap<>();
        // Every call builds a new banner view that replaces the previous one; an earlier view is
        // not reused but destroyed.
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new WMBannerView(activity);
        bannerView.setAutoAnimation(true);
        WMBannerAdRequest request = new WMBannerAdRequest(this.bannerPlacementId,this.userId, options);
        {
            if (bannerView != null) {
                // The load starts before the listener below is attached, within the same call on
                // the same thread.
                bannerView.loadAd(request);
            }
            if (bannerView != null && container != null) {
                // Clearing first keeps a single banner in the container when loads are repeated.
                container.removeAllViews();
                container.addView(bannerView);
            }
        }
        // 设置横幅广告的广告监听器
        bannerView.setAdListener(new WMBannerAdListener() {
            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                Log.d("Rell_", "-----广告自动刷新失败--------adInfo" + error);
            }
            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {
                Log.d("Rell_", "-----广告自动刷新成功------adInfo" + adInfo);
            }
            @Override
            public void onAdClicked(AdInfo adInfo) {
                Log.d("Rell_", "-----广告被点击------adInfo" + adInfo);
            }
            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d("Rell_", "-----广告被关闭------adInfo" + adInfo);
                if(container!=null){
                    // Closing the ad only detaches the banner; the view itself is destroyed by the
                    // next load.
                    container.removeAllViews();
                }
            }
            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                Log.d("Rell_", "-----广告加载失败------adInfo" + error);
            }

            @Override
            public void onAdLoadSuccess(String placementId) {
                Log.d("Rell_", "----成功请求------adInfo");
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                Log.d("Rell_", "-----广告成功展示------adInfo" + adInfo);
            }
        });
    }
    //使用外部监听器加载横幅广告
    public void loadBannerWithListener(WMBannerAdListener listener, FrameLayout  mExpressContainer) {
        this.userId=Integer.toString(UserManager.getInstance().getUserInfo().getUserId());
        Map<String, Object> options = new HashMap<>();
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new WMBannerView(activity);
        bannerView.setAutoAnimation(true);
        WMBannerAdRequest request = new WMBannerAdRequest(this.bannerPlacementId,this.userId, options);
        {
            if (bannerView != null) {
                bannerView.loadAd(request);
            }
            if (bannerView != null && container != null) {
                container.removeAllViews();
                container.addView(bannerView);
            }
        }
        // 设置横幅广告的广告监听器
        bannerView.setAdListener(listener);
    }
}
