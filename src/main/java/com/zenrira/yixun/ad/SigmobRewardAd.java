/*
 * Starts the WindMill SDK and requests a rewarded video for the current user, shows it as soon as
 * it loads and forwards playback events to a caller-supplied WMRewardAdListener. The constructor
 * shows a toast and then calls initSdk, which sets the age, consent and debug options and starts
 * the SDK with the configured app id, and then loadAd. loadAd builds a request map with the user's
 * token, package, version, optional OAID and an MD5 signature. It chooses the placement id and
 * registers its own listener on the new ad. A non-null static placementId is used for one load and
 * then reset to null.
 */
package com.zenrira.yixun.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.zenrira.yixun.utils.ToastMaker;
import com.windmill.sdk.WMAdConfig;
import com.windmill.sdk.WMCustomController;
import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillConsentStatus;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.WindMillUserAgeStatus;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.security.SecureRandom;
import java.util.Map;

public class SigmobRewardAd {

    /**
     * If non-null when loadAd runs, it is used for that request instead of the configured
     * placement id and then cleared.
     */
    public static String placementId = null; //广告id
    /**
     * Each instance holds its own ad, so a later request does not replace the ad an earlier
     * listener shows.
     */
    private WMRewardAd rewardAd;
    public Context context;

    public Activity activity;
    private WMRewardAdListener rewardListener;

    /**
     * Captured once when the class is initialized; every instance reads the app id and placement
     * id from this same AdConfig.
     */
    private static final AdConfig configManager = AdConfig.getInstance();

    /**
     * Loading starts inside the constructor; the activity is used to start the SDK, read package
     * info and show the ad, and the context is used only for toasts.
     */
    public SigmobRewardAd(Activity activity, Context context, WMRewardAdListener rewardListener) {
        this.activity = activity;
        this.rewardListener = rewardListener;
        this.context = context;
        ToastMaker.create(context, "广告加载中").showDelayed();
        initSdk();
        loadAd();
    }

    /**
     * Runs on every construction, so startWithAppId is called each time an ad is requested.
     */
    private void initSdk(){
        WindMillAd.sharedAds().setUserAge(18);
        WindMillAd.sharedAds().setAdult(true);

        //欧盟地区隐私政策相关配置
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        WindMillAd.sharedAds().setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
        WindMillAd.sharedAds().setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);


        WindMillAd.sharedAds().setDebugEnable(true);
        // Each override in the custom controller returns the superclass result, so the SDK gets
        // WMCustomController's default answers on location, device ids and permissions.
        WindMillAd.sharedAds().startWithAppId(activity, configManager.getSigmobAppId()+"", new WMAdConfig.Builder()
                .customController(new WMCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    @Override
                    public Location getLocation() {
                        return super.getLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return super.isCanUseAndroidId();
                    }

                    @Override
                    public String getAndroidId() {
                        return super.getAndroidId();
                    }

                    @Override
                    public boolean isCanUseAppList() {
                        return super.isCanUseAppList();
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return super.isCanUsePermissionRecordAudio();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                }).build());
    }

    /**
     * Random number of the latest load, from 0 to 999999; it is appended to the signed string but
     * is not put into the request map itself.
     */
    private int sign;

    private void loadAd() {
        String userId = Integer.toString(UserManager.getInstance().getProfile().getUserId());
        Map<String, Object> map = new HashMap<>();
        String packageName = activity.getPackageName();
        String versionName = "";
        User user = UserManager.getInstance().getProfile();

        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String token = UserManager.getInstance().getProfile().getToken() == null ? "11111" : UserManager.getInstance().getProfile().getToken();

        String oaid = UserSession.getInstance().getOaid();

        // 获取一个随机数sign
        SecureRandom rand = new SecureRandom();
        sign = rand.nextInt(1000000);
        Log.e("Dev_1","随机生成sign：" + sign);


        // User对象加上sign,加盐、md5加密
        String jointToken = user.getSalt() + user.getUserId() + UserSession.getInstance().getAndroidId();
        String signString = jointToken + sign;
        String md5_sign_num = CommonUtils.md5(signString);
        
        map.put("token", token);
        map.put("packageName", packageName);
        map.put("versionName", versionName);
        map.put("sing_num", md5_sign_num);

        // The OAID is added only when it is non-null and non-empty.
        if (oaid != null && !oaid.isEmpty()) {
            map.put("oaid", oaid);
        }
        WMRewardAdRequest rewardAdRequest = null;
        if(ObjectChecks.isNull(placementId)){
            rewardAdRequest = new WMRewardAdRequest(configManager.getSigmobPlacementId(),userId, map);
        }else {
            rewardAdRequest = new WMRewardAdRequest(placementId,userId, map);
        }
        // Cleared right after the request is built, so an override applies to exactly one load.
        placementId = null;
        rewardAd = new WMRewardAd(activity, rewardAdRequest);
        // loadAd is called before setRewardedAdListener, so the listener is registered after the
        // request has started.
        if (rewardAd != null) {
            rewardAd.loadAd();
        }

        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                ToastMaker.create(context,"广告加载成功").showDelayed();
                LogUtils.log("----sigmob--广告成功加载------");
                // The ad is shown only if it reports isReady; otherwise only the success toast
                // appears.
                if (rewardAd != null && rewardAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    options.put("scene_id", "2024");
                    options.put("scene_desc", "广告奖励");
                    rewardAd.show(activity, options);
                }
            }

            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                // The remaining events go unchanged to the caller's listener; load success is
                // never forwarded, and a load error also shows a toast.
                rewardListener.onVideoAdPlayStart(info);
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                ToastMaker.create(context,"广告加载失败").showDelayed();
                rewardListener.onVideoAdLoadError(error,placementId);
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String info) {
                rewardListener.onVideoAdPlayError(error,info);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo info) {
                rewardListener.onVideoAdPlayEnd(info);
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {
                rewardListener.onVideoAdClosed(info);
            }

            @Override
            public void onVideoAdClicked(AdInfo info) {
                rewardListener.onVideoAdClicked(info);
            }

            @Override
            public void onVideoRewarded(AdInfo info, WMRewardInfo windmillRewardInfo) {
                rewardListener.onVideoRewarded(info, windmillRewardInfo);
            }
        });
    }

}
