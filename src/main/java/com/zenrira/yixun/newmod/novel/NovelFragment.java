/*
 * Shows the story SDK's novel home widget as a child fragment in the video_content container, and
 * can show a Windmill interstitial when the screen opens. onCreateView inflates the layout, sets
 * up the novel SDK, registers a bus listener, starts the SDK and also calls initContent directly.
 * initContent builds the widget through initStoryHome and commits its fragment. Reader unlock
 * requests go to NovelUnlockListener, whose static activity and context are filled in here.
 * onDestroyView drops the view and the added flag, and onDestroy destroys the widget and
 * unregisters the listener.
 */
package com.zenrira.yixun.newmod.novel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.NovSdk;
import com.bytedance.sdk.nov.api.params.NovReaderConfig;
import com.bytedance.sdk.nov.api.params.NovWidgetHomeParams;
import com.zenrira.yixun.config.AppIds;
import com.zenrira.yixun.config.SdkInitializer;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.newmod.novel.listener.NovelUnlockListener;
import com.zenrira.yixun.newmod.shortplay.bus.BusEvent;
import com.zenrira.yixun.newmod.shortplay.bus.BusEventListener;
import com.zenrira.yixun.newmod.shortplay.bus.EventBus;
import com.zenrira.yixun.newmod.shortplay.bus.event.DramaUpdateEvent;
import com.zenrira.yixun.utils.DensityUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.zenrira.yixun.utils.LogUtils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.dianshiying.R;

import java.util.HashMap;
import java.util.Map;

public class NovelFragment extends Fragment {

    /**
     * Non-null only between onCreateView and onDestroyView. initContent checks it, so a late start
     * callback or event after the view is gone adds nothing.
     */
    private View rootView;
    private Fragment contentFragment;
    private IDJXWidget storyHomeWidget;
    /**
     * Set only after the child transaction is committed. Only onDestroyView clears it.
     */
    private boolean fragmentAdded = false;
    private WMInterstitialAd interstitialAd;
    private AppIds appIds;

    /**
     * Kept in a field so that the same reference is passed to register in onCreateView and to
     * unregister in onDestroy.
     */
    private final BusEventListener eventListener = this::handleEvent;

    public static NovelFragment newInstance() {
        return new NovelFragment();
    }

    /**
     * This can be reached from three places: the SDK start callback, the direct call in
     * onCreateView and a refresh event. The flag lets only the first of them add the widget.
     * commitAllowingStateLoss does not throw when the commit comes after the state was saved, but
     * then the transaction may be lost on restore. Once the view is destroyed it does nothing.
     */
    private void initContent() {
        LogUtils.log("小故事视图初始化");
        if (!fragmentAdded && rootView != null) {
            initStoryHome();
            // storyHomeWidget was just replaced by initStoryHome, so this is the fragment of the
            // new widget.
            contentFragment = storyHomeWidget.getFragment();
            // replace swaps out whatever video_content holds, so adding again into a fresh view
            // does not stack fragments.
            getChildFragmentManager().beginTransaction().replace(R.id.video_content, contentFragment).commitAllowingStateLoss();
            fragmentAdded = true;
        }
    }

    private void initStoryHome() {
        final NovReaderConfig config = new NovReaderConfig();
        // 设置激励广告解锁模式为自定义
        config.setRewardAdMode(NovReaderConfig.NovRewardAdMode.MODE_CUSTOM);
        // 设置翻页模式为左右仿真翻页
        config.setDefaultPageTurnMode(NovReaderConfig.NovPageTurnMode.TURN_LEFT_RIGHT_SIMULATE);
        // 设置激励广告解锁监听器
        config.setUnlockListener(NovelUnlockListener.create());
        // 创建微件参数
        NovWidgetHomeParams widgetHomeParams = new NovWidgetHomeParams(config);
        // Fragment 形式
        storyHomeWidget = NovSdk.factory().createStoryHome(widgetHomeParams);
        // The widget fragment is marked visible before it is attached, so the reader treats it as
        // on screen.
        storyHomeWidget.getFragment().setUserVisibleHint(true);
        // 设置激励广告供应商可能需要使用的 activity 和 context
        NovelUnlockListener.activity = getActivity();
        NovelUnlockListener.context = getContext();
    }

    /**
     * Only a DramaUpdateEvent with refresh set has any effect. It adds content only to a live
     * view that does not hold it yet.
     */
    private void handleEvent(BusEvent event) {
        if (event instanceof DramaUpdateEvent) {
            // 此事件触发为接受到刷新视图的通知
            DramaUpdateEvent updateEvent = (DramaUpdateEvent) event;
            if (updateEvent.refresh) {
                initContent();
            }
        }
    }

    private int interstitialMode;
    private String interstitialId = "0";
    private String userId = "10000";

    /**
     * 插屏广告加载
     */
    public void loadInterstitialAd() {
        // The placement id is read from AdConfig on every call and sent as a string.
        interstitialId = String.valueOf(AdConfig.getInstance().getInterstitialId());
        Log.d("Dong_", "----成功请求------sigmob_interstitial_id：" + interstitialId);
        appIds = new AppIds();
        // The profile's id replaces the default "10000" and is used both as the request user id
        // and as the "user_id" option.
        userId = Integer.toString(UserManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", String.valueOf(userId));
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(interstitialId, userId, options);
        interstitialAd = new WMInterstitialAd(getActivity(), request);

        Log.d("Dong_", "----成功请求------interstitialAd：" + interstitialAd);
        if (interstitialAd != null) {
            Log.d("Dong_", "----成功请求------进入：" + interstitialAd);
            interstitialAd.loadAd();
        }
        // 设置回调函数
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {


            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // The ad is shown as soon as it loads, but only when isReady reports true. It is
                // shown with fixed scene options.
                Log.d("Dong_", "----成功请求------拉起：" + interstitialAd);
                // 判空并展示广告
                if (interstitialAd != null && interstitialAd.isReady()) {
                    HashMap<String, String> options = new HashMap<>();
                    options.put("scene_id", "567");
                    options.put("scene_desc", "转盘抽奖");
                    interstitialAd.show(getActivity(), options);
                }
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Log.d("Dong_", "------播放------adInfo");
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                Log.d("Dong_", "------播放错误回调------error：" + error);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                Log.d("Dong_", "------结果-----adInfo");
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                Log.d("Dong_", "------加载广告错误回调------adInfo：" + error);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                Log.d("Dong_", "------点击------adInfo：");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Log.d("Dong_", "------关闭------adInfo：");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is inflated on every call, and rootView is not reused across view recreation.
        rootView = inflater.inflate(R.layout.fragement_short_play, container, false);
        // A setup failure is only logged. SDK start and the direct initContent call below still
        // run.
        try {
            SdkInitializer.initNovel(getContext());
        } catch (Exception e) {
            LogUtils.log("小故事初始化失败");
        }
        EventBus.getInstance().register(eventListener);
        // 启动 SDK
        NovSdk.start(new NovSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, @Nullable String errorMsg, @Nullable DJXError djxError) {
                LogUtils.log("小故事初始化==" + errorMsg);
                // Content is added only when the callback reports success and DJXSdk also reports
                // a successful start.
                if (isSuccess && DJXSdk.isStartSuccess()) {
                    initContent();
                }
            }
        });
        // This call does not wait for the start callback. Whichever of the two runs first adds the
        // widget, and the other one finds fragmentAdded set.
        if (!fragmentAdded) {
            initContent();
        }

        // The interstitial is loaded only when the stats mode equals 1. Any other value loads no
        // ad.
        interstitialMode = StatsManager.getInstance().getStats().getInterstitialMode();
        if (interstitialMode == 1) {
            loadInterstitialAd();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("内存释放");
        // The widget is null if initContent never ran.
        if (storyHomeWidget != null) {
            storyHomeWidget.destroy();
        }
        EventBus.getInstance().unregister(eventListener);
    }

    /**
     * The flag is cleared so that the next onCreateView adds the widget again into the new view;
     * until then rootView is null, so late events and start callbacks add nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ObjectChecks.isNotNull(rootView)) {
            DensityUtils.removeFromParent(rootView);
            fragmentAdded = false;
            rootView = null;
        }
    }
}
