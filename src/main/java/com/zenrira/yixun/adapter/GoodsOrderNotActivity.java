/*
 * Shows a paged list of goods orders from the server, filtered by a status code picked with three
 * buttons, with pull-to-refresh and load-more on scroll. onCreate wires the toolbar, filter
 * buttons, refresh layout and scroll listener, then setupRecyclerView attaches that listener and
 * an adapter backed by orderList, and a first loadOrders(true) runs. Every reset path clears
 * orderList, sets page to 1 and hasMore to true, then calls loadOrders(true); scrolling near the
 * bottom increments page and calls loadOrders(false). Responses are applied on the main thread,
 * where the generation counter drops answers to requests sent before the latest reset and
 * isLoading keeps page requests from overlapping.
 */
package com.zenrira.yixun.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.GoodsOrderItem;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.curl.ApiClient.ResponseCallback;
import com.zenrira.yixun.utils.ToastMaker;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GoodsOrderNotActivity extends AppCompatActivity {
    private final String logTag="TAG";
    RecyclerView recyclerView;
    GoodsOrderAdapter adapter;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;
    TextView noRecordView;
    /**
     * Count of on-screen rows minus one, measured at the first drag or fling and then kept; zero
     * means it has not been measured yet.
     */
    private int visibleItemCount=0;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Sent as the limit query parameter, so each request asks for up to 20 rows.
     */
    private int pageSize = 20;
    /**
     * Page number sent with the next request: it starts at 1, is incremented before a load-more,
     * and is decremented again if that load-more fails.
     */
    private int page = 1;
    int lastPage = 1;
    /**
     * Cleared once a page comes back with no rows, which stops further load-more requests until a
     * reset sets it back to true.
     */
    Boolean hasMore=true;
    private boolean isLoading=false; // 是否有请求未返回
    private int generation=0; // 列表重置次数，重置前发出的请求的返回被丢弃
    /**
     * The same list instance is handed to GoodsOrderAdapter, so clearing or appending here changes
     * what the adapter shows once notifyDataSetChanged runs.
     */
    List<GoodsOrderItem> orderList=new ArrayList<>();

    private Button allButton;
    private Button unverifiedButton;
    private Button verifiedButton;
    /**
     * Sent as the status query parameter; the three filter buttons switch it between "3", "0" and
     * "1".
     */
    private String statusFilter = "3"; // 默认显示所有订单

    /**
     * Pull-to-refresh path. The list is cleared first, so page 1 replaces the old rows instead of
     * being appended to them. loadOrders(true) also bumps generation, so replies still pending for
     * the old list are discarded.
     */
    private void resetAndReload() {
        Log.i(logTag,"数据刷新中...");
        orderList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        hasMore=true;
        loadOrders(true);
    }

    /**
     * Runs at the end of onCreate, after scrollListener has been created, so the listener added
     * here is the paging one.
     */
    private void setupRecyclerView(){
        recyclerView=findViewById(R.id.goods_order_log);
        // 添加滚动监听器
        recyclerView.addOnScrollListener(scrollListener);
        // 设置适配器
        adapter=new GoodsOrderAdapter(this,orderList);
        recyclerView.setAdapter(adapter);

        // 添加内边距装饰器
        int bottomMarginPx = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int leftMarginPx = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int rightMarginPx = getResources().getDimensionPixelSize(R.dimen.item_margin_right);
        recyclerView.addItemDecoration(new MarginItemDecoration(leftMarginPx, 0, rightMarginPx, bottomMarginPx));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_not);

        // 设置自定义Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 隐藏默认的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // 设置返回按钮的点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 这里会返回上一个Activity
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        recyclerView=findViewById(R.id.goods_order_log);
        noRecordView=findViewById(R.id.no_record);

        // 初始化按钮
        allButton = findViewById(R.id.btn_all_orders);
        unverifiedButton = findViewById(R.id.btn_unverified_orders);
        verifiedButton = findViewById(R.id.btn_verified_orders);


        // Each filter button turns itself red and the other two black, sets statusFilter, and then
        // runs the same reset sequence as resetAndReload.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置当前选中状态为所有订单
                allButton.setTextColor(getResources().getColor(R.color.red));
                unverifiedButton.setTextColor(getResources().getColor(R.color.black));
                verifiedButton.setTextColor(getResources().getColor(R.color.black));
                statusFilter = "3"; // 更新状态过滤器
                page = 1;
                hasMore = true;
                orderList.clear();
                adapter.notifyDataSetChanged();
                loadOrders(true); // 重新加载订单
            }
        });

        unverifiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置当前选中状态为未核销订单
                allButton.setTextColor(getResources().getColor(R.color.black));
                unverifiedButton.setTextColor(getResources().getColor(R.color.red));
                verifiedButton.setTextColor(getResources().getColor(R.color.black));
                statusFilter = "0"; // 更新状态过滤器
                page = 1;
                hasMore = true;
                orderList.clear();
                adapter.notifyDataSetChanged();
                loadOrders(true); // 重新加载订单
            }
        });

        verifiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置当前选中状态为已核销订单
                allButton.setTextColor(getResources().getColor(R.color.black));
                verifiedButton.setTextColor(getResources().getColor(R.color.red));
                unverifiedButton.setTextColor(getResources().getColor(R.color.black));
                statusFilter = "1"; // 更新状态过滤器
                page = 1;
                hasMore = true;
                orderList.clear();
                adapter.notifyDataSetChanged();
                loadOrders(true); // 重新加载订单
            }
        });


        // Until the first response arrives, the spinner shows and the list is hidden; the success
        // handler then shows either the list or the empty-record view.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // 初始化SwipeRefreshLayout
        refreshLayout=findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新时重置数据并重新加载
                resetAndReload();
            }
        });

        // 初始化分页监听
        scrollListener=new RecyclerView.OnScrollListener() {
            // Direction of the most recent scroll step, kept so it can be read when the scroll
            // state changes.
            private boolean scrolledDown = false;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy > 0 表示向下滚动
                scrolledDown = dy > 0;
            }
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast expects the RecyclerView's layout manager to be a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.i(logTag,"GoodsOrderActivity开始: 滚动数据了-----------------");
                // Only drags and flings are checked; a change to idle does nothing.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    if(visibleItemCount==0) {

                        // Example: if rows 3 through 12 are on screen, the value is 12 - 3 = 9.
                        visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();

                    }
                    // 接近底部并且还有更多数据时加载下一页
                   if (scrolledDown) {
                       // Triggers once the row visibleItemCount places before the last item is
                       // laid out. With 20 items and visibleItemCount 9 that is position 20 - 1 -
                       // 9 = 10, about one screen before the end.
                       if (layoutManager.findViewByPosition(layoutManager.getItemCount() - 1 - visibleItemCount) != null ) {
                            if(hasMore && !isLoading){
                                // The page is advanced before the request, so the URL built in
                                // loadOrders carries the next page number. No new page is
                                // requested while one is pending.
                                page++;
                                loadOrders(false);
                            }

                        }
                    }
                }
            }

        };
        Log.i(logTag,"GoodsOrderActivity开始: 开始2-----------------");
        setupRecyclerView();

        // First load for the default filter; the spinner set above stays until it answers.
        loadOrders(true);

    }
    /**
     * Both modes append to orderList. is_refresh marks a load from page 1 after the list was
     * cleared: answers to requests sent before it are dropped, and the swipe-refresh indicator is
     * stopped afterwards.
     */
    public void loadOrders(boolean is_refresh) {
        if(is_refresh){
            // Each refresh bumps generation; requestGeneration records the value this request
            // belongs to, and the main-thread handlers compare the two.
            generation++;
        }
        final int requestGeneration = generation;
        // Set before sending, so the scroll listener will not start another page request while
        // this one is pending.
        isLoading = true;

        // Example: page 2 of the "0" filter requests limit=20&page=2&status=0 on ApiClient's path.
        String url = "/api/goods/no_user_goods_order?limit=" + pageSize + "&page=" + page + "&status=" + statusFilter;

        ApiClient.get( url,new ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Parsing runs in the callback, before the switch to the main thread. It expects
                // data.total, data.last_page and data.data, the last being an array of order
                // objects.
                Gson gson = new Gson();

                JsonObject obj = gson.fromJson(responseBody, JsonObject.class);
                JsonObject data = obj.get("data").getAsJsonObject();

                int total = data.get("total").getAsInt();
                lastPage = data.get("last_page").getAsInt();
                JsonArray dataArrays = data.get("data").getAsJsonArray();
                // 构造 TypeToken 以传入列表的类型
                List<GoodsOrderItem> infoList = gson.fromJson(dataArrays, new TypeToken<List<GoodsOrderItem>>() {
                }.getType());
                Log.i(logTag, "查看订单: data" + data);


                // 使用 runOnUiThread 方法在主线程上更新 UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(requestGeneration != generation){
                            return; // 列表已重置，丢弃旧请求的返回
                        }
                        // Only a response of the current generation clears isLoading; a stale one
                        // returns first and leaves the flag to the current request.
                        isLoading = false;
                        // Only an empty page ends paging. A short but non-empty last page still
                        // lets one more request go out, which then comes back empty.
                        if(infoList.size()==0){
                            hasMore=false;
                        }
                        // Rows go into the list shared with the adapter here, on the main thread.
                        orderList.addAll(infoList);
                        // 调用主线程中的方法更新 UI
                        if(is_refresh){
                            refreshLayout.setRefreshing(false);
                        }

                        adapter.notifyDataSetChanged();
                        // Which view is shown depends on the server's total, not on the list size.
                        if(total>0){
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            noRecordView.setVisibility(View.GONE);
                        }else {
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            noRecordView.setVisibility(View.VISIBLE);
                        }
                    }
                });


            }

            @Override
            public void onFailure(Call call, IOException e) {

                ToastMaker.create(GoodsOrderNotActivity.this, "网络请求失败").show();
                // 使用 runOnUiThread 方法在主线程上更新 UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(requestGeneration != generation){
                            return; // 列表已重置，旧请求的失败不再相关
                        }
                        isLoading = false;
                        progressBar.setVisibility(View.GONE);
                        // A failed refresh only stops the refresh indicator and leaves the list
                        // empty; rows are added only on success.
                        if(is_refresh){
                            refreshLayout.setRefreshing(false);
                        }else {
                            page--; // 退回未加载的页码，下次滚动重新请求
                        }
                    }
                });


            }
        });
    }
}
