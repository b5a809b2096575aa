/*
 * Shows goods orders page by page for one status value. Three buttons switch the status and
 * restart from page 1, pull-to-refresh reloads the list, and the next page loads when a drag or
 * fling starts near the end of the list. loadOrders sends a GET whose answer goes to
 * OrderListCallback. That class hands the rows to OrderUiUpdater, or on failure posts
 * StopRefreshRunnable, on the UI thread. Those classes read and write this activity's page,
 * hasMore, isLoading, generation and orders fields directly, so these fields are shared paging
 * state.
 */
package com.zenrira.yixun.activity;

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

import com.zenrira.yixun.Item.GoodsOrderItem;
import com.zenrira.yixun.adapter.GoodsOrderAdapter;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderNotActivity extends AppCompatActivity {

    final private String logTag = "TAG";
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Gap in positions between the last and first visible rows. It is measured once, on the first
     * drag, and then reused to decide how close to the end a load starts.
     */
    private int visibleItemCount = 0;
    /**
     * Copied from last_page of each answer by OrderListCallback.
     */
    int lastPage = 1;
    GoodsOrderAdapter orderAdapter;
    SwipeRefreshLayout refreshLayout;
    RecyclerView orderRecycler;
    ProgressBar progressBar;
    TextView noRecordView;

    private Button allButton;
    private Button unverifiedButton;
    private Button verifiedButton;

    /**
     * Sent as the status query parameter. The buttons set 0, 1 or 3, and the first load uses 0.
     */
    private String status = "0";

    /**
     * Sent as limit. Pages are 1-based, and page is raised by the scroll listener.
     */
    private int pageSize=20;
    int page=1;
    Boolean hasMore=true;
    boolean isLoading = false; // 是否有请求未返回
    int generation = 0;        // 列表重置次数，重置前发出的请求的返回被丢弃
    /**
     * Backing list shared with the adapter, so it is cleared and appended in place and the adapter
     * is notified after each change.
     */
    List<GoodsOrderItem> orders = new ArrayList<GoodsOrderItem>();


    /**
     * Registers scrollListener, which must already be assigned, attaches an adapter over orders
     * and adds a margin decoration with no top margin.
     */
    private void initOrderList() {
        RecyclerView logRecycler = this.findViewById(R.id.goods_order_log);
        this.orderRecycler = logRecycler;
        this.orderRecycler.addOnScrollListener(this.scrollListener);

        GoodsOrderAdapter adapter = new GoodsOrderAdapter(this, orders);
        this.orderAdapter = adapter;
        logRecycler.setAdapter(adapter);


        int marginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.item_margin_right);


        RecyclerView.ItemDecoration itemDecoration = new MarginItemDecoration(marginLeft, 0, marginRight, marginBottom);
        logRecycler.addItemDecoration(itemDecoration);
    }

    /**
     * Clears the rows, resets paging to page 1 and loads with showRefresh true. That bumps
     * generation, so answers to earlier requests are ignored.
     */
    private void refreshOrders() {
        Log.i(logTag, "数据刷新中...");
        this.orders.clear();
        this.orderAdapter.notifyDataSetChanged();

        page = 1;
        hasMore = true;
        loadOrders(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_order_not);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.progressBar = findViewById(R.id.progress_bar);
        this.orderRecycler = findViewById(R.id.goods_order_log);
        this.noRecordView = findViewById(R.id.no_record);

        allButton = findViewById(R.id.btn_all_orders);
        unverifiedButton = findViewById(R.id.btn_unverified_orders);
        verifiedButton = findViewById(R.id.btn_verified_orders);

        // 全部订单（status 3），取自 adapter 包里的同名页面
        allButton.setOnClickListener(v -> {
            allButton.setTextColor(getResources().getColor(R.color.red));
            unverifiedButton.setTextColor(getResources().getColor(R.color.black));
            verifiedButton.setTextColor(getResources().getColor(R.color.black));
            status = "3";
            refreshOrders();
        });

        unverifiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unverifiedButton.setTextColor(getResources().getColor(R.color.red));
                allButton.setTextColor(getResources().getColor(R.color.black));
                verifiedButton.setTextColor(getResources().getColor(R.color.black));
            // Performs the same reset as refreshOrders, with status 0.
            status = "0";
            page = 1;
            hasMore = true;
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            loadOrders(true);
            }
        });

        verifiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifiedButton.setTextColor(getResources().getColor(R.color.red));
                allButton.setTextColor(getResources().getColor(R.color.black));
                unverifiedButton.setTextColor(getResources().getColor(R.color.black));
                status = "1";
                page = 1;
                hasMore = true;
                orders.clear();
                orderAdapter.notifyDataSetChanged();
                loadOrders(true);
            }
        });

        // The spinner shows and the list stays hidden until OrderUiUpdater uses the first answer's
        // total to choose which view to show.
        this.progressBar.setVisibility(View.VISIBLE);
        this.orderRecycler.setVisibility(View.GONE);


        this.refreshLayout = this.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrders();
            }
        });



        // Assigned before initOrderList runs, because that method registers this field.
        this.scrollListener = new RecyclerView.OnScrollListener() {
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);

                LinearLayoutManager manager = (LinearLayoutManager)rv.getLayoutManager();

                Log.i(logTag, "GoodsOrderActivity开始: 滚动数据了-----------------");

                if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if(visibleItemCount == 0) {
                        // Example: with rows 0 to 5 visible the value is 5.
                        visibleItemCount = manager.findLastVisibleItemPosition()- manager.findFirstVisibleItemPosition();
                    }
                    // With 20 rows and visibleItemCount 5 this looks up position 14.
                    // findViewByPosition returns a view only while that position is laid out, so
                    // the check passes once the list is near its end. It runs only when the scroll
                    // state changes to dragging or settling, not on every scroll step.
                    View footView = manager.findViewByPosition(manager.getItemCount() - 1 - visibleItemCount);
                    // scrolledDown keeps an upward fling from loading pages, hasMore stops
                    // requests after an empty page, and isLoading while a page is pending.
                    if (scrolledDown && footView != null && hasMore && !isLoading) {
                        // page is raised before the request is sent. StopRefreshRunnable lowers it
                        // again if the request fails.
                        page++;
                        loadOrders(false);
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step, so it holds the latest direction when the next
                // state change arrives.
                scrolledDown = dy > 0;
            }
        };

        Log.i(logTag, "GoodsOrderActivity开始: 开始2-----------------");
        this.initOrderList();

        loadOrders(true);
    }

    public void loadOrders(final boolean showRefresh) {
        // pageSize, page and status are read when the call is made, so they must be updated before
        // calling. showRefresh marks a load from page 1 after the list was cleared, so answers to
        // requests sent before it are dropped.
        if (showRefresh) {
            generation++;
        }
        // Set before sending so the scroll listener cannot start a second page while this one is
        // pending. OrderUiUpdater or StopRefreshRunnable clears it.
        isLoading = true;
        // Example: page 2 with status 1 gives
        // /api/goods/no_user_goods_order?limit=20&page=2&status=1.
        String endpoint = "/api/goods/no_user_goods_order?limit="+pageSize+"&page="+page+"&status="+status;
        // The callback records generation when it is constructed, so it must be created after the
        // increment above.
        ApiClient.get(endpoint, new OrderListCallback(this, showRefresh));
    }

}
