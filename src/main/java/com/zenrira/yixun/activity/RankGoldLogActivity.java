/*
 * Shows a paged list of gold records, filtered by a type chosen from a row of tabs. onCreate
 * builds the tabs, creates scrollListener before initRecyclerView attaches it, and then asks for
 * page 1 of type 0. A tab click empties goldLogItems, resets source, currentPage and hasMore, and
 * loads again. A drag or fling toward the end raises currentPage and calls loadGoldLog, which
 * fetches through ApiClient and appends the parsed rows on the UI thread. isLoading and hasMore
 * decide whether another request may start, and a failed request lowers currentPage again. When
 * StatsManager's adSwitch is 1, an interstitial ad is loaded and shown as soon as it is ready.
 */
package com.zenrira.yixun.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoldHistory;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.RankGoldLogAdapter;
import com.zenrira.yixun.adapter.RankLogTypeAdapter;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.AdConfig;
import com.zenrira.yixun.manager.StatsManager;
import com.zenrira.yixun.manager.UserManager;
import com.zenrira.yixun.utils.LogUtils;
import com.zenrira.yixun.utils.ToastMaker;
import com.unity3d.scar.adapter.common.Utils;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class RankGoldLogActivity extends AppCompatActivity {


    /**
     * Tabs of record types; the position of the clicked tab is the source value sent to the
     * server.
     */
    private RecyclerView typeRecyclerView;
    private RankLogTypeAdapter typeAdapter;

    /**
     * Shows goldLogItems through goldLogAdapter; its scroll listener starts each load-more
     * request.
     */
    private RecyclerView goldLogRecyclerView;
    private RankGoldLogAdapter goldLogAdapter;
    private TextView noRecordView;

    private final String logTag = "dev_金币明细";

    private int visibleItemOffset = 0; // 缓存可见项数量
    /**
     * Rows per request, sent as limit.
     */
    private int pageSize = 20;
    /**
     * Page sent with the next request: the scroll trigger raises it before loading, a failure
     * lowers it again, and a tab click resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Filled from data.last_page on each success; paging is stopped through hasMore instead.
     */
    private int lastPage = 1;
    private int source = 0; // 选中的类型，翻页沿用
    /**
     * Cleared when a page comes back with no rows and set again by a tab click; while it is false,
     * the scroll trigger requests nothing.
     */
    private Boolean hasMore = true;
    /**
     * Set while a load-more request is out, so a drag and the settle after it ask for one page.
     */
    private boolean isLoading = false;

    /**
     * Assigned in onCreate before initRecyclerView, which attaches it to the record list.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Read from StatsManager in onCreate; only the value 1 loads an interstitial.
     */
    private int adSwitch;
    private String adPlacementId = "0";
    private String userId = "123456789";
    /**
     * Builds an interstitial request from AdConfig's placement id and the signed-in user's id,
     * also passing the id as user_id in the options, and starts loading.
     * onInterstitialAdLoadSuccess shows the ad as soon as it reports ready; the other callbacks
     * only log.
     */
    public void loadInterstitialAd(){
        adPlacementId = String.valueOf(AdConfig.getInstance().getInterstitialId());
        userId = Integer.toString(UserManager.getInstance().getProfile().getUserId());
        Map<String, Object> options = new HashMap<>();
        options.put("user_id", String.valueOf(userId));

        interstitialAd = new WMInterstitialAd(this, new WMInterstitialAdRequest(adPlacementId, userId, options));


        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
        interstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                Log.d("Dev_",  "------点击------" + "adInfo：");
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                Log.d("Dev_",  "------关闭------" + "adInfo：");
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
                Log.d("Dev_", "------加载广告错误回调------" + "adInfo：" + windMillError);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // Shows the ad straight after loading, with scene_id and scene_desc passed as
                // extras.
                if (interstitialAd != null){
                    if (interstitialAd.isReady()) {
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("scene_id", "567");
                        ext.put("scene_desc", "转盘抽奖");
                        interstitialAd.show(RankGoldLogActivity.this, ext);
                    }
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {


                Log.d("Dev_", "------结果-----" + "adInfo");
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
                Log.d("Dev_", "------播放错误回调------" + "error：" + windMillError);
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                Log.d("Dev_", "------播放------" + "adInfo");
            }
        });
    }

    private WMInterstitialAd interstitialAd;

    /**
     * Closes the screen with finish alone; super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        // 如果要禁用按键功能，可以直接舍弃对onBackPressed的super调用。
        finish();
    }

    /**
     * Creates the list that goldLogAdapter shares and wires the record list with the scroll
     * listener, the adapter and item margins taken from dimens. onCreate calls it after
     * scrollListener exists and before the first loadGoldLog, which appends to goldLogItems.
     */
    private void initRecyclerView() {
        goldLogItems = new ArrayList<>();
        goldLogRecyclerView = findViewById(R.id.rank_goldlog);
        goldLogRecyclerView.addOnScrollListener(scrollListener);
        goldLogAdapter = new RankGoldLogAdapter(getApplicationContext(), goldLogItems);

        goldLogRecyclerView.setAdapter(goldLogAdapter);
        Resources res = getResources();
        int marginBottom = res.getDimensionPixelSize(R.dimen.item_margin_bottom);
        int marginLeft = res.getDimensionPixelSize(R.dimen.item_margin_left);
        int marginRight = res.getDimensionPixelSize(R.dimen.item_margin_right);
        goldLogRecyclerView.addItemDecoration(new MarginItemDecoration(marginLeft, 0, marginRight, marginBottom));

    }

    /**
     * Tab labels in order. Indexes 0 to 5 are the source values a click sends, so reordering these
     * changes which records each tab requests.
     */
    private List<String> typeNames = new LinkedList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_gold_log);

        typeNames.clear();
        typeNames.add(getResources().getString(R.string.s0));
        typeNames.add(getResources().getString(R.string.s11));
        typeNames.add(getResources().getString(R.string.s12));
        typeNames.add(getResources().getString(R.string.s13));
        typeNames.add(getResources().getString(R.string.s14));
        typeNames.add(getResources().getString(R.string.s15));
        typeRecyclerView = findViewById(R.id.rank_type_view);
        typeAdapter = new RankLogTypeAdapter(typeNames);
        typeRecyclerView.setAdapter(typeAdapter);
        // Goes back to page 1 of the chosen type and empties goldLogItems before loading. The
        // adapter sees the emptied list only when the response calls setItems.
        typeAdapter.setOnTypeClickListener(new RankLogTypeAdapter.OnTypeClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtils.log(position);
                goldLogItems.clear();
                source = position; currentPage = 1; hasMore = true;
                typeAdapter.setSelectedPosition(position);
                loadGoldLog(position);

            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        noRecordView = findViewById(R.id.no_record);
        // getSupportActionBar returns non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankGoldLogActivity.this.finish();
            }
        });

        adSwitch = StatsManager.getInstance().getStats().getAdSwitch();
        if (adSwitch == 1) {
            loadInterstitialAd();
        }

        // Load-more trigger. onScrolled records the latest direction. On a drag or fling,
        // onScrollStateChanged requests the next page when the list is moving toward its end and
        // the row visibleItemOffset places before the last one is laid out.
        scrollListener = new RecyclerView.OnScrollListener() {
            // Starts false, so a drag that begins before any downward onScrolled does not load.
            private boolean scrolledDown = false; // 记录上一次滚动的方向

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 仅在拖动或惯性滚动时检查是否需要加载更多数据
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Idle states are skipped. The cast needs a LinearLayoutManager set outside
                    // this class, since none is set here.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // 计算可见项数量
                    if (visibleItemOffset == 0) {
                        // Measured only on the first drag or fling and then kept. With rows 0
                        // through 7 visible this stores 7, even if row heights later change.
                        visibleItemOffset = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    }
                    // 滑动方向为向下滚动 且 最后一个可见项为列表最后一项
                    if (scrolledDown && layoutManager.findViewByPosition(layoutManager.getItemCount() - 1 - visibleItemOffset) != null) {
                        // Example: with 20 rows and visibleItemOffset 7, the check above passes
                        // once row 12 is laid out. isLoading is set before currentPage rises, so
                        // the SETTLING that follows a DRAGGING cannot request the same page twice;
                        // the response or the failure clears it.
                        if (hasMore && !isLoading){
                            isLoading = true;
                            currentPage += 1;
                            // The load is posted through Utils.runOnUiThread and reads the source
                            // field when it runs.
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadGoldLog(source);
                                }
                            });
                        }

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved toward later rows.
                scrolledDown = dy > 0;
            }


        };

        // Needs scrollListener, which is assigned just above.
        initRecyclerView();

        // First load: page 1 of type 0, which matches the initial value of source.
        loadGoldLog(0);

    }
    /**
     * Created in initRecyclerView and shared with goldLogAdapter. Pages are appended, and only a
     * tab click empties it.
     */
    private List<GoldHistory> goldLogItems = null;

    /**
     * source is sent as the source filter. The response is read as data.last_page, data.total
     * and a data.data array, and the parsed items are appended to goldLogItems.
     */
    public void loadGoldLog(int source) {

        // Example: page 3 of type 2 gives /api/ad/rank_goldlog?limit=20&page=3&source=2.
        // currentPage is read from the field when the call runs, so callers set it first.
        String url = "/api/ad/rank_goldlog?limit=" + this.pageSize + "&page=" + this.currentPage + "&source=" + source;
        ApiClient.get(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.log("rank_goldlog====>" + body);
                Gson gson = new Gson();
                JsonObject jsonApiResponse = gson.fromJson(body, JsonObject.class);
                // A code other than 1 ends here. isLoading is cleared so a later scroll can ask
                // again, and the list is left as it is.
                if (jsonApiResponse.get("code").getAsInt() != 1) {
                    // 出错的回复不带 data：显示服务器的提示
                    ToastMaker.create(RankGoldLogActivity.this, jsonApiResponse.get("msg").getAsString()).show();
                    isLoading = false;
                    return;
                }
                JsonObject jsonData = jsonApiResponse.get("data").getAsJsonObject();
                RankGoldLogActivity.this.lastPage = jsonData.get("last_page").getAsInt();

                JsonArray jsonArray = jsonData.get("data").getAsJsonArray();
                Type typeOfT = new TypeToken<List<GoldHistory>>() {
                }.getType();
                int total = jsonData.get("total").getAsInt();

                // Gson parses the data.data array into GoldHistory objects through the
                // List<GoldHistory> TypeToken.
                List<GoldHistory> data = gson.fromJson(jsonArray, typeOfT);
                // Paging stops only on an empty page. If the last page is full, one more request
                // is made; it returns no rows and sets this false.
                if (data.size() == 0) RankGoldLogActivity.this.hasMore = false;

                // The list and the adapter are changed on the UI thread, since the adapter reads
                // the list there.
                RankGoldLogActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends and clears isLoading on the UI thread, then passes the same list
                        // to the adapter so it redraws.
                        RankGoldLogActivity.this.goldLogItems.addAll(data);
                        isLoading = false;
                        goldLogAdapter.setItems(goldLogItems);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // 失败的页退回，下次滚动重新请求
                if (currentPage > 1) currentPage--;
                // On page 1 the rollback is skipped. Clearing isLoading lets the next scroll
                // toward the end try again.
                isLoading = false;
            }
        });
    }

}
