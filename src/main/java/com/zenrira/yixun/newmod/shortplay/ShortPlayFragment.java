/*
 * Shows the DP SDK's short-video draw widget as a child fragment in video_content, with an
 * optional banner and a loading dialog while the SDK starts. onCreate sets up the SDK if it has
 * not started. onCreateView shows the dialog, reuses or inflates the root view, may load a banner,
 * registers a bus listener and starts the SDK. It adds content at once if the SDK is already
 * started. initContent builds a fresh widget through createDrawWidget and commits its fragment;
 * refresh events on the bus do the same. onDestroyView detaches the widget view, and onDestroy
 * destroys the widget and unregisters the listener.
 */
package com.zenrira.yixun.newmod.shortplay;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.config.SdkInitializer;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.newmod.shortplay.bus.BusEvent;
import com.zenrira.yixun.newmod.shortplay.bus.BusEventListener;
import com.zenrira.yixun.newmod.shortplay.bus.EventBus;
import com.zenrira.yixun.newmod.shortplay.bus.event.DramaUpdateEvent;
import com.zenrira.yixun.newmod.shortplay.view.DrawVideoFullScreenActivity;
import com.zenrira.yixun.utils.ObjectChecks;
import com.zenrira.yixun.utils.DensityUtils;
import com.zenrira.yixun.utils.LogUtils;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.banner.WMBannerAdListener;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.dianshiying.R;

public class ShortPlayFragment extends Fragment {
    private int bannerMode;
    private ViewGroup bannerContainer;
    private BannerAdHelper bannerAd;

    /**
     * The tag is the simple name of DrawVideoFullScreenActivity, not of this class.
     */
    private static final String logTag = DrawVideoFullScreenActivity.class.getSimpleName();

    /**
     * Survives view destruction and is inflated only once per fragment instance.
     */
    private View rootView;
    private IDPWidget drawWidget;
    private Fragment contentFragment;
    private FrameLayout videoContainer;
    /**
     * Cleared in onDestroyView, so the next view gets a new widget.
     */
    private boolean contentAdded = false;

    private long lastTimestamp = -1L;
    private int guideCount = 3;
    private int drawStyle = 1;
    private boolean autoPlay = true;
    private boolean loopEnabled = true;

    public LoadingDialog loadingDialog;

    private final BusEventListener eventListener = this::handleEvent;

    public static ShortPlayFragment newInstance() {
        return new ShortPlayFragment();
    }

    /**
     * Guarded by contentAdded, so the start callback, the direct call in onCreateView and refresh
     * events add the widget only once per view; a start callback after the fragment left adds none.
     */
    private void initContent() {
        // Checks isAdded rather than the view, so a start callback that arrives after the fragment
        // has left adds nothing.
        if (!contentAdded && isAdded()) {
            createDrawWidget();
            contentFragment = drawWidget.getFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.video_content, contentFragment)
                    .commitAllowingStateLoss();
            contentAdded = true;
        }
    }

    /**
     * The title is placed 50 below the top, the guide is shown and the close button is hidden. A
     * widget made for an earlier view is destroyed first.
     */
    private void createDrawWidget() {
        if (drawWidget != null) {
            // The previous widget is destroyed before being replaced, so only one widget instance
            // is alive at a time.
            drawWidget.destroy();
        }
        DPWidgetDrawParams params = DPWidgetDrawParams.obtain()
                .titleTopMargin(50)
                .showGuide(true)     // 显示引导
                .hideClose(true, null);        // 隐藏关闭按钮

        drawWidget = DPSdk.factory().createDraw(params);
    }

    private void handleEvent(BusEvent event) {
        if (event instanceof DramaUpdateEvent) {
            DramaUpdateEvent updateEvent = (DramaUpdateEvent) event;
            if (updateEvent.refresh) {
                initContent();
            }
        }
    }

    private String defaultId = "123456789";
    private String adSlotId = "0";

    public void loadBannerAd() {
        // The helper needs rootView, and without it no banner is requested.
        if (rootView != null) {
            bannerAd = new BannerAdHelper(getActivity(), rootView);
            bannerAd.loadBannerWithListener(new WMBannerAdListener() {
                @Override
                public void onAdLoadSuccess(String placementId) {
                    Log.d("Dong_", "----成功请求------adInfo");
                    // When the banner loads, the video container is pushed down by 50dp so the
                    // banner does not cover it. For example, at density 3.0 the margin is
                    // (int)(50*3.0+0.5) = 150 px, and at 2.75 it is (int)(138.0) = 138 px.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
                    // getResources throws on a detached fragment, so the margin is left unchanged
                    // once the fragment has left.
                    if (!isAdded() || getContext() == null) {
                        return;
                    }
                    layoutParams.topMargin = (int) (50 * getResources().getDisplayMetrics().density + 0.5f); // 50dp 转换为 px
                    videoContainer.setLayoutParams(layoutParams);
                }

                @Override
                public void onAdLoadError(WindMillError error, String placementId) {
                    Log.d("Dong_", "-----广告加载失败------adInfo" + error);
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    Log.d("Dong_", "-----广告被点击------adInfo" + adInfo);
                }

                @Override
                public void onAdShown(AdInfo adInfo) {
                    Log.d("Dong_", "-----广告成功展示------adInfo" + adInfo);
                }

                @Override
                public void onAdAutoRefreshed(AdInfo adInfo) {
                    Log.d("Dong_", "-----广告自动刷新成功------adInfo" + adInfo);
                }

                @Override
                public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                    Log.d("Dong_", "-----广告自动刷新失败--------adInfo" + error);
                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                    Log.d("Dong_拉起广告", "-----广告被关闭------adInfo" + adInfo);
                    // bannerContainer is null if the layout has no banner_ad_container.
                    if (bannerContainer != null) {
                        bannerContainer.removeAllViews();
                    }
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) videoContainer.getLayoutParams();
                    // (int)(0*density+0.5) is 0, so the top margin goes back to zero and the video
                    // fills the space the banner used.
                    layoutParams.topMargin = (int) (0 * getResources().getDisplayMetrics().density + 0.5f);
                    videoContainer.setLayoutParams(layoutParams);
                }
            }, videoContainer);
        } else {
            Log.e(logTag, "请求错误");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The SDK is set up only if it has not already started successfully.
            if (!DPSdk.isStartSuccess()) {
                SdkInitializer.initMiniVideo(getContext());
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * rootView is kept by the fragment instance and inflated only the first time. The loading
     * dialog is dismissed once the SDK start completes, whether it succeeded or not.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.log("开始渲染小视频视图");
        // A new dialog is made and shown on every view creation and is dismissed once the start
        // completes.
        loadingDialog = LoadingDialog.newInstance(getContext());
        loadingDialog.show();
        if (ObjectChecks.isNull(rootView)) {
            rootView = inflater.inflate(R.layout.fragement_short_play, container, false);
        }
        // Looked up again every time, because onCreateView can run again on the kept rootView.
        videoContainer = rootView.findViewById(R.id.video_content);
        bannerContainer = rootView.findViewById(R.id.banner_ad_container);
        bannerMode = StatsManager.getInstance().getStats().getBannerMode();
        // The banner is requested only when the stats mode equals 1.
        if (bannerMode == 1) {
            if (isAdded() && getContext() != null) {
                loadBannerAd();
            } else {
                Log.w("ShortPlayFragment", "Fragment not attached to context");
            }
        }
        EventBus.getInstance().register(eventListener);
        DPSdk.start(new DPSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String errMsg) {
                LogUtils.log("小视频SDK启动状态--" + errMsg);
                // On failure no content is added, but the dialog below is still dismissed.
                if (isSuccess) {
                    initContent();
                }
                // The dismiss goes through runOnUiThread, so it runs on the main thread
                // whichever thread delivers the start callback, on success or failure.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
        // If the SDK started earlier, content is added without waiting for the callback.
        // contentAdded then stops the callback from adding a second widget.
        if (DPSdk.isStartSuccess()) {
            initContent();
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("小视频内存释放");
        // contentFragment is set only after initContent has created and added a widget.
        if (contentFragment != null) {
            drawWidget.destroy();
        }
        EventBus.getInstance().unregister(eventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.log("删除小视频视图");
        if (drawWidget != null) {
            // The widget's view is detached from its parent so that the kept rootView can be
            // attached again. Clearing contentAdded lets the next onCreateView build a new widget.
            DensityUtils.removeFromParent(drawWidget.getFragment().getView());
            contentAdded = false;
        }
    }
}
