/*
 * Builds the short-drama home screen: a search field, a horizontal category strip, and a
 * three-column grid of recommended dramas that pages in further results as the user scrolls.
 * onCreateView shows a loading dialog, initializes the drama SDK if needed, registers a bus
 * listener and starts the SDK. Its start callback, or an already started SDK, triggers the first
 * page load and dismisses the dialog. The initialized flag allows only one first-page load per
 * instance, whether it comes from the start callback, the direct check or a DramaUpdateEvent.
 * Later pages are appended to the shared static list by loadMoreDramas, and onDestroy unregisters
 * the listener.
 */
package com.zenrira.yixun.newmod.episode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.zenrira.yixun.ad.BannerAdHelper;
import com.zenrira.yixun.config.LoadingDialog;
import com.zenrira.yixun.config.SdkInitializer;
import com.zenrira.yixun.curl.AdRewardHelper;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.newmod.episode.active.DramaAnnalsDJXActivity;
import com.zenrira.yixun.newmod.episode.active.SearchEpisodeActivity;
import com.zenrira.yixun.newmod.episode.adapte.VideoHomeAdapter;
import com.zenrira.yixun.newmod.episode.adapte.VideoTypeAdapter;
import com.zenrira.yixun.newmod.shortplay.bus.BusEvent;
import com.zenrira.yixun.newmod.shortplay.bus.BusEventListener;
import com.zenrira.yixun.newmod.shortplay.bus.EventBus;
import com.zenrira.yixun.newmod.shortplay.bus.event.DramaUpdateEvent;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ObjectChecks;
import com.unity3d.scar.adapter.common.Utils;
import com.vip.search.SearchLayout;
import com.yxrj.dianshiying.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DramaHomeFragment extends Fragment  {
    /**
     * Static, so every instance shares it and it outlives view recreation. The first page replaces
     * its content; later pages append to it.
     */
    private static List<DJXDrama> dramaList = new ArrayList<>();
    /**
     * Inflated only on the first onCreateView and returned again on later calls.
     */
    private View rootView;
    private RecyclerView videoTypeRecycler;
    private IDJXWidget djxWidget;
    /**
     * Recreated empty on every onCreateView; loadCategories appends the SDK's categories to it.
     */
    private List<String> categoryList;
    private RecyclerView episodeRecycler;
    /**
     * Once true, initDramaPage does nothing for this instance.
     */
    private boolean initialized = false;
    private VideoHomeAdapter videoHomeAdapter;
    private VideoTypeAdapter videoTypeAdapter;
    public LoadingDialog loadingDialog;
    /**
     * The first page is 1. Each loadMoreDramas call moves it forward by one; a failed request or an
     * SDK that has not started moves it back.
     */
    private int  pageIndex =1;
    /** Set while a further page is on its way, so scroll events meanwhile ask for nothing. */
    private boolean isLoading = false;
    /**
     * Used both for the first page and for every further page.
     */
    private int  pageSize=12;
    private BannerAdHelper bannerAd;
    /**
     * Both are read again from StatsManager on each onCreateView.
     */
    private int bannerMode,announcementTrigger;
    /**
     * Fetches the next page 500 ms later on the calling thread's looper. Calls while a page is on
     * its way are ignored.
     */
    private void loadMoreDramas() {
        if (isLoading) return;
        isLoading = true;
        // Advanced before the request so the callback asks for the new page. Example: after page 1
        // loads, reaching the bottom asks for page 2, and an error sets it back to 1 so the next
        // attempt asks for page 2 again.
        pageIndex++;
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {
                // The SDK state is checked again when the delayed task runs, not when it was
                // scheduled.
                if (DJXSdk.isStartSuccess()) {
                    DJXSdk.service().requestAllDramaByRecommend(pageIndex , pageSize, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
                        @Override
                        public void onSuccess(List<? extends DJXDrama> djxDramas, @Nullable DJXOthers djxOthers) {
                            isLoading = false;
                            // The adapter holds this same list, so appending and then notifying
                            // redraws the grid with the new items.
                            dramaList.addAll(djxDramas);
                            // Throws NullPointerException if loadDramaList has not yet created the
                            // adapter.
                            Objects.requireNonNull(videoHomeAdapter).notifyDataSetChanged();
                        }

                        @Override
                        public void onError(@NonNull DJXError djxError) {
                            // Restores the page number so the same page is asked for next time.
                            pageIndex--;
                            isLoading = false;
                        }
                    });
                } else {
                    pageIndex--;
                    isLoading = false;
                }
            }
        }, 500);
    }
    public static DramaHomeFragment newInstance(){
        return new DramaHomeFragment();
    }
    /**
     * Kept in a field so that the reference registered in onCreateView is the same one
     * unregistered in onDestroy.
     */
    private final BusEventListener eventListener = this::onBusEvent;

    private void openActivity(Class activityClass) {
        Intent intent = new Intent(getContext(), activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private void loadCategories() {
        // Without a started SDK no request is made, and the strip keeps no adapter.
        if (!DJXSdk.isStartSuccess()) return;
        // On success the categories go into the list created in onCreateView and get a new
        // adapter; on error the strip is left unchanged.
        DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> list, @Nullable DJXOthers others) {
                // 1. 添加分类数据
                categoryList.addAll(list);
                // 2. 初始化适配器
                videoTypeAdapter = new VideoTypeAdapter(
                        categoryList,
                        getContext(),
                        true,
                        null
                );
                // 3. 配置分类列表
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                // Categories scroll sideways in a single row.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                videoTypeRecycler.setLayoutManager(layoutManager);
                // 4. 绑定适配器
                videoTypeRecycler.setAdapter(videoTypeAdapter);

            }
            @Override
            public void onError(@NonNull DJXError djxError) {

            }


        });
    }


    private void initDramaPage(){
        LogUtils.log("短剧视图初始化");
        // Later calls find initialized true and skip the request.
        if(!initialized) {
            loadDramaList();
            initialized=true;
        }
    }

    private void loadDramaList() {
        // Without a started SDK it returns with no request; initialized is still set afterwards by
        // initDramaPage.
        if (!DJXSdk.isStartSuccess()) return;
        // Requests the page at pageIndex, which is 1 unless loadMoreDramas has already moved it
        // forward.
        DJXSdk.service().requestAllDramaByRecommend(pageIndex,pageSize, new IDJXService.IDJXCallback<List<? extends DJXDrama>>(){


            @Override
            public void onSuccess(List<? extends DJXDrama> list, @Nullable DJXOthers djxOthers) {
                dramaList.clear(); // 第一页：不重复上次进入时的列表
                dramaList.addAll(list);
                // Builds a new adapter over the shared static list.
                videoHomeAdapter = new VideoHomeAdapter(getContext(),dramaList);

                // Items are laid out three per row.
                episodeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));

                episodeRecycler.setAdapter(videoHomeAdapter);



            }

            @Override
            public void onError(@NonNull DJXError djxError) {

            }
        });
    }

    /**
     * Other event types are dropped; a DramaUpdateEvent with shouldLoad set asks for the first
     * page, which does nothing once it has loaded.
     */
    private void onBusEvent(BusEvent event) {
        if (!(event instanceof DramaUpdateEvent)) {
            return;
        }
        DramaUpdateEvent e = (DramaUpdateEvent) event;
        if (e.shouldLoad) {
            initDramaPage();

        }
    }

    private void onSearchClick(View v) {
        openActivity(SearchEpisodeActivity.class);
    }

    private void onAnnalsClick(View v) {
        openActivity(DramaAnnalsDJXActivity.class);
    }
    /**
     * Each call builds a new BannerAdHelper on the current root view; with no view yet it only
     * logs.
     */
    public void showAd(){
        if(rootView != null) {
             bannerAd = new BannerAdHelper(getActivity(), rootView);
             bannerAd.loadBanner();
        }else {
            LogUtils.log("请求错误");
        }

    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.log("开始渲染短剧视图");
        // A new dialog is created and shown on every onCreateView, and either start path below
        // dismisses it.
        loadingDialog=LoadingDialog.newInstance(getContext());
        loadingDialog.show();
        // Keeping the first inflated view means returning to this fragment shows the same view.
        if (ObjectChecks.isNull(rootView)) {
            rootView = inflater.inflate(R.layout.fragment_drama_home_2, container, false);
        }
        // announcementTrigger comes from the stats priority field.
        announcementTrigger= StatsManager.getInstance().getStats().getPriority();
        AdRewardHelper.showAnnouncement(getActivity(),announcementTrigger);

        try {
            // Initialization runs only while the SDK has not started successfully.
            if (!DJXSdk.isStartSuccess())
                SdkInitializer.initShortDrama(getContext());
        }catch (Exception e){
            throw e;
        }
        // getActivity() is non-null while the view is being created, and the activity is fixed to
        // portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered on each onCreateView and unregistered in onDestroy.
        EventBus.getInstance().register(eventListener);
        // The loading dialog is dismissed once the start completes, on success or failure.
        DJXSdk.start(new DJXSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String errMsg, @Nullable DJXError djxError) {
                // A successful start loads the first page and the categories; a failed one only
                // closes the dialog.
                if(isSuccess){initDramaPage();
                    loadCategories();
                }
                // Dismissal is posted to the UI thread because this callback may arrive on another
                // thread.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
        // If the SDK had already started, for example from an earlier screen, the page loads at
        // once without waiting for the start callback; should that callback run as well, the
        // initialized flag stops a second load.
        if (DJXSdk.isStartSuccess()) {
            initDramaPage();
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            });
        }

        SearchLayout home_search = rootView.findViewById(R.id.btn_search_esp);

        EditText editText = home_search.getSearchEdit();
        // Made non-focusable so a tap opens the search screen instead of bringing up the keyboard.
        editText.setFocusable(false);
        editText.setOnClickListener(v -> onSearchClick(v));
        videoTypeRecycler = rootView.findViewById(R.id.video_type_view);
        categoryList = new ArrayList<>();
        episodeRecycler = rootView.findViewById(R.id.episde_home);
        // rootView is reused, so the listener of an earlier view goes first.
        episodeRecycler.clearOnScrollListeners();
        episodeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the grid cannot scroll further down. Every
                // scroll event at the bottom calls loadMoreDramas, and its isLoading flag drops
                // the repeats.
                if (!episodeRecycler.canScrollVertically(1)) {
                    loadMoreDramas();
                }
            }
        });
        rootView.findViewById(R.id.btn_esp_sear).setOnClickListener(v -> onAnnalsClick(v));
        // bannerMode comes from the stats width field. The banner is shown only when it equals 1.
        bannerMode=StatsManager.getInstance().getStats().getWidth();

        if(bannerMode==1)showAd();

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("短剧内存释放");
        // Destroyed only if a widget was set.
        if (djxWidget != null) {
            djxWidget.destroy();
        }
        // Removes the same listener reference that onCreateView registered.
        EventBus.getInstance().unregister(eventListener);
    }
}
