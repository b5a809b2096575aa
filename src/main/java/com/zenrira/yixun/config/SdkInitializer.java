/*
 * Sets up the ad SDK and three content SDKs (short drama, novel, mini video) and starts the ad
 * SDK, using static flags shared by all methods. initSdk must run first: it takes the app ID from
 * AdConfig, builds a TTAdConfig with the privacy controller and segment info, and calls
 * TTAdSdk.init, which sets initialized. The content initializers and startAdSdk check that flag,
 * and when it is false they only log or show a toast. startAdSdk then calls TTAdSdk.start once,
 * guarded by started, and the failure callback clears that flag so a later call can try again.
 */
package com.zenrira.yixun.config;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.NovSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责广告 SDK 及内容 SDK 的初始化和启动
 */
public class SdkInitializer {
    /**
     * Changes only when initSdk reads a nonzero app ID from AdConfig; buildConfig passes it on
     * unchanged.
     */
    private static String appId = "";
    private static final Boolean debugEnabled = true;
    /**
     * True from the moment TTAdSdk.start is called until its fail callback runs, which keeps a
     * second call from starting again.
     */
    private static boolean started = false;
    /**
     * Set right after TTAdSdk.init returns, whether or not the SDK later reports ready; the
     * content SDK initializers and startAdSdk depend on it.
     */
    private static boolean initialized = false;
    /**
     * 构建 MSDK 配置
     */
    private static TTAdConfig buildConfig(Context context) {
        // Mediation is turned off here, but the mediation config still carries the segment info
        // from buildSegmentInfo.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .debug(debugEnabled)
                .useMediation(false)
                .customController(buildCustomController())
                .setMediationConfig(new MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(buildSegmentInfo())
                        .build())
                .build();
    }
    //初始化穿山甲Msdk
    private static void initAdSdk(Context context) {
        // Both checks must pass to skip init: after an earlier init, if the SDK does not report
        // ready, init runs again.
        if(initialized && TTAdSdk.isSdkReady()){
            LogUtils.log("已初始化" + TTAdSdk.isSdkReady());
            return;
        }

        TTAdSdk.init(context, buildConfig(context));
        //开启 initialized 标记
        initialized = true;
    }

    /**
     * 获取广告管理器
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    /**
     * 自定义 Controller，控制用户隐私行为
     */
    private static TTCustomController buildCustomController() {
        // Every override returns the superclass value, so this controller behaves like the default
        // TTCustomController; change a method here to limit a device identifier or permission.
        return new TTCustomController() {
            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }
        };
    }

    /**
     * 构建 Segment 信息（用于用户标签等）
     */
    private static MediationConfigUserInfoForSegment buildSegmentInfo() {
        // All values are fixed literals, so every install reports the same user ID, gender, age,
        // channel and custom map.
        MediationConfigUserInfoForSegment segment = new MediationConfigUserInfoForSegment();
        segment.setUserId("user_id_123");
        segment.setGender("male");
        segment.setChannel("安卓");
        segment.setSubChannel("msdk-sub-channel");
        segment.setAge(999);
        segment.setUserValueGroup("分组");

        Map<String, String> map = new HashMap<>();
        map.put("aaaa", "test111");
        map.put("bbbb", "test222");
        segment.setCustomInfos(map);

        return segment;
    }
    public static void initSdk(Context context) {
        AdConfig config = AdConfig.getInstance();
        // A zero app ID leaves appId at its previous value, and init still goes ahead with it.
        if (config.getAppId() != 0) {  // 0 为未设置
            appId = String.valueOf(config.getAppId());
        }
        initAdSdk(context);
    }
    //初始化短剧SDK
    public static void initShortDrama(Context context) {
        // Needs initSdk to have run first; the start listener only logs the error message, so
        // success and failure both end there with no further handling.
        if(initialized){
            DJXSdk.init(context, "SDK_Setting_1428.json", new DJXSdkConfig.Builder()
                    .debug(true)//设置是否开启debug模式
                    .newUser(false)//设置是否为新用户 false 代表关闭 true 代表开启
                    .build());
            DJXSdk.start(new DJXSdk.StartListener() {
                @Override
                public void onStartComplete(boolean isSuccess, String errMsg, @Nullable DJXError error) {
                    LogUtils.log("短剧SDK启动状态--"+ errMsg);
                }
            });
        }else{
            LogUtils.log("短剧SDK初始化失败");
        }
    }
    //初始化小说SDK
    public static void initNovel(Context context) {
        if(initialized){
            // Uses the same settings file as the short drama and mini video SDKs.
            NovSdk.init(context, "SDK_Setting_1428.json", new NovSdkConfig.Builder()
                    .debug(true)
                    .build());
        }else{
            LogUtils.log("小故事SDK初始化失败");
        }
    }
    //初始化小视频SDK
    public static void initMiniVideo(Context context) {
        if(initialized){
            DPSdk.init(context, "SDK_Setting_1428.json", new DPSdkConfig.Builder()
                    .debug(true)
                    .newUser(false)
                    .build());
        }else{
            LogUtils.log("小视频广告未初始化");
        }
    }

    //检查MSDK是否初始化
    public static boolean isInitialized() {
        return initialized;
    }
    public static void startAdSdk(Context context) {
        if(!initialized){
            // Shown instead of starting, so callers must run initSdk before startAdSdk.
            Toast.makeText(context, "还没初始化SDK，请先进行初始化", Toast.LENGTH_LONG).show();
            return ;
        }
        if(started){
            return ;
        }
        // Set before start, so a fail callback that comes at once can still reset it.
        started = true;
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                // Clearing the flag lets the next startAdSdk call retry the start.
                started = false;
                Log.i("TTAdManagerHolder", "fail: " + " code = " + code + " msg = " + msg);
            }

            @Override
            public void success() {
                LogUtils.log("success: " + TTAdSdk.isSdkReady());
            }
        });
    }


}
