/*
 * Drives a rewarded video ad through the WindMill SDK from three buttons that share butClick. The
 * first button configures and starts the SDK, the second builds and loads a WMRewardAd, and the
 * third shows it. showRewardAd gathers the user token, package name, version name and OAID into
 * the request options, creates the ad object only once and keeps it in rewardAd, then attaches a
 * listener that only logs ad events. displayRewardAd does nothing until showRewardAd has created
 * rewardAd and the SDK reports it ready.
 */
package com.zenrira.yixun.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.manager.UserSession;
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
import com.yxrj.dianshiying.R;

import java.util.HashMap;
import java.util.Map;

public class SigmobActivity extends AppCompatActivity {

    private String userToken;
    /**
     * Overwritten in onCreate with the profile's user id before any button can be pressed.
     */
    private String userId = "10000";
    private String placementId = "YOUR_PLACEMENT_ID";
    /**
     * Created on the first showRewardAd call and reused after that, so later presses reload an ad
     * built from the first call's request and options.
     */
    private WMRewardAd rewardAd;

    private void showRewardAd() {
        Map<String, Object> options = new HashMap<>();

        // 获取 PackageManager 实例
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        // If the package lookup throws, the stack trace is printed and the request goes ahead with
        // versionName left at this initial value.
        String versionName = "";
        try {
            // 获取包信息
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // 获取版本名称
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A null profile token is replaced with a fixed value, so the options map never carries a
        // null token.
        if (UserManager.getInstance().getProfile().getToken() == null){
            userToken = "11111";
        } else {
            userToken = UserManager.getInstance().getProfile().getToken();
        }
        String oaid = UserSession.getInstance().getOaid();

        options.put("token", userToken);
        // 包名
        options.put("packageName", packageName);
        // 版本号
        options.put("versionName", versionName);
        options.put("oaid", oaid);

        if(rewardAd == null) {
            WMRewardAdRequest wmRewardAdRequest = new WMRewardAdRequest(placementId, userId, options);
            // 初始化
            rewardAd = new WMRewardAd(this, wmRewardAdRequest);
        }
        // 加载
        if (rewardAd != null) {
            // loadAd is called on every press, including the first, which creates the object just
            // above.
            rewardAd.loadAd();
        }

        // A new listener object is made and attached on every press, after loadAd has already been
        // called.
        rewardAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.d("AdDebug", "----测试--广告成功加载------");
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                Log.d("AdDebug", "----测试--广告成功展示------" + "adInfo" + adInfo);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                Log.d("AdDebug", "----测试--广告播放结束------" + "adInfo" + adInfo);
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.d("AdDebug", "----测试--广告播放出错------" + error.toString());
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.d("AdDebug", "----测试--广告加载失败------" + error + "~~~placementId:" + placementId);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {

            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                Log.d("AdDebug", "----测试--广告被点击------" + "adInfo" + adInfo);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {

                adInfo.getNetworkPlacementId();
                adInfo.getUserId();
                adInfo.getNetworkName();
                adInfo.geteCPM();
                adInfo.getLoadId();
                rewardInfo.getTrans_id();
                Log.d("AdDebug", "----测试--广告获取奖励------" + "rewardInfo:" + rewardInfo.toString());

            }
        });
    }

    /**
     * Dispatches on the clicked view's id; all three buttons share this handler, and any other id
     * does nothing.
     */
    public void butClick(View view) {
        if (view.getId() == R.id.bt_load_ad) {
            // 初始化SDK
            initAds();
        } else if (view.getId() == R.id.bt_show_ad) {
            // 加载激励广告
            showRewardAd();
        } else if (view.getId() == R.id.bt_display_ad) {
            // 展示激励广告
            displayRewardAd();
        }
    }

    public void displayRewardAd() {
        // isReady gates show, so pressing the display button before a load has finished does
        // nothing.
        if (rewardAd != null && rewardAd.isReady()) {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("scene_id", "2024");
            extra.put("scene_desc", "广告奖励");
            rewardAd.show(SigmobActivity.this, extra);
        }
    }

    /**
     * Sets the age, adult, personalization, age-restriction and consent flags on the shared SDK
     * instance before startWithAppId; the whole sequence runs again on every press of the first
     * button.
     */
    public void initAds() {
        WindMillAd.sharedAds().setUserAge(18);
        WindMillAd.sharedAds().setAdult(true);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        WindMillAd.sharedAds().setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusNO);
        WindMillAd.sharedAds().setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
        WindMillAd.sharedAds().setDebugEnable(true);
        // Every hook that the custom controller overrides just returns the superclass result, so
        // its answers match the SDK's default controller.
        WindMillAd.sharedAds().startWithAppId(SigmobActivity.this, "YOUR_APP_ID", new WMAdConfig.Builder().customController(new WMCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public Location getLocation() {
                return super.getLocation();
            }

            @Override
            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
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
            public String getDevOaid() {
                return super.getDevOaid();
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
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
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
            public boolean isCanUseAppList() {
                return super.isCanUseAppList();
            }
        }).build());
    }

    @Override
    // Activity创建时调用
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_sigmob);

        // Needs a profile from UserManager when the activity is created; the numeric id is turned
        // into the decimal string that the ad request carries.
        userId = Integer.toString(UserManager.getInstance().getProfile().getUserId());

        Button bt_load_ad = findViewById(R.id.bt_load_ad);
        Button bt_show_ad = findViewById(R.id.bt_show_ad);
        Button bt_display_ad = findViewById(R.id.bt_display_ad);
        Button initial_Skit_video = findViewById(R.id.initial_Skit_video);
        Button Skit_videoId = findViewById(R.id.Skit_videoId);

        // Only these three buttons get listeners, and all of them route to butClick.
        bt_load_ad.setOnClickListener(this::butClick);
        bt_show_ad.setOnClickListener(this::butClick);
        bt_display_ad.setOnClickListener(this::butClick);
    }
}
