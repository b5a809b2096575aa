/*
 * Shows shop orders as a paged list filtered by a status tab, reloaded by a tab click or a
 * pull-down. loadOrders builds the query from the shared page and orderStatus fields and hands the
 * reply to OrdersCallback. OrdersCallback parses the outer JSON on the callback thread, then posts
 * OrdersUiUpdate to append the page, or RefreshStopper on any failure, to the UI thread. A scroll
 * listener advances page and requests the next page while hasMore is true and no request is
 * pending. reload and refresh bump generation before clearing the list, so replies to requests
 * sent earlier are dropped instead of being appended to the new list.
 */
package com.zenrira.yixun.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.Order;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.ShopOrderLogAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.utils.ToastMaker;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopOrderActivity extends AppCompatActivity {

    SwipeRefreshLayout refreshLayout;   // 刷新元素
    TextView emptyView;                 // 空内容元素
    RecyclerView recyclerView;          // 数据列表
    ShopOrderLogAdapter adapter;        // 列表适配器
    /**
     * Assigned in onCreate just before setupRecycler, which adds it to the list, so that order of
     * calls in onCreate matters.
     */
    private RecyclerView.OnScrollListener scrollListener; // 滚动监听器

    /**
     * Measured once, on the first drag or fling, as last minus first visible position, and then
     * reused as the distance from the end at which the next page is requested.
     */
    private int visibleItemCount = 0; // 可见项数量
    private int pageSize = 20;        // 每页条数
    private int page = 1;             // 当前页数
    int lastPage = 1;                 // 总页数
    Boolean hasMore = true;           // 是否还有更多数据
    List<Order> orders = new ArrayList<>(); // 数据列表
    private int orderStatus = 0;      // 订单状态筛选（0全部，1待付款，2待发货，3待收货，4待评价，5已完成，6退款）
    private boolean isLoading = false; // 是否有请求未返回
    /**
     * Each OrdersCallback copies this value when it is created; OrdersUiUpdate and RefreshStopper
     * compare that copy against the current value and do nothing on a mismatch.
     */
    private int generation = 0;       // 列表重置次数，重置前发出的请求的返回被丢弃

    private TextView tabAll;        // 全部订单
    private TextView tabPending;    // 待付款
    private TextView tabPaid;       // 待发货
    private TextView tabShipped;    // 待收货
    private TextView tabReceived;   // 待评价
    private TextView tabCompleted;  // 已完成
    private TextView tabRefund;     // 退款订单

    /**
     * Null until onCreate's first selectTab call, which is why selectTab checks it before
     * restoring the old style.
     */
    private TextView selectedTab;  // 当前选中标签

    /**
     * 切换标签页
     * @param selectedTextView 要选中的TextView
     */
    private void selectTab(TextView selectedTextView) {

        // 恢复之前选中的TextView的样式
        if (selectedTab != null) {
            selectedTab.setTextColor(Color.parseColor("#333333")); // 设为未选中颜色
            selectedTab.setTypeface(null, Typeface.NORMAL);
            // TextView.setTextSize(float) takes scaled pixels, so 16 and 20 follow the user's font
            // scale.
            selectedTab.setTextSize(16); // 未选中字体大小
        }
        // 设为选中颜色
        selectedTextView.setTextColor(Color.parseColor("#3F51B5"));
        // 加粗字体
        selectedTextView.setTypeface(null, Typeface.BOLD);
        // 选中字体大小
        selectedTextView.setTextSize(20);

        // 更新当前选中的TextView
        selectedTab = selectedTextView;
    }
    /**
     * Each tab handler sets orderStatus before reload, because reload reads that field when it
     * builds the request.
     */
    private void onTabAllClick(View view) {
        orderStatus = 0;
        selectTab(tabAll);  // 全部订单
        reload(view); // 点击标签（包括再次点击选中的标签）时按其状态重新加载
    }
    private void onTabPendingClick(View view) {
        orderStatus = 1;
        selectTab(tabPending); // 待付款
        reload(view);
    }
    private void onTabPaidClick(View view) {
        orderStatus = 2;
        selectTab(tabPaid); // 待发货
        reload(view);
    }
    private void onTabShippedClick(View view) {
        orderStatus = 3;
        selectTab(tabShipped); // 待收货
        reload(view);
    }
    private void onTabReceivedClick(View view) {
        orderStatus = 4;
        selectTab(tabReceived); // 待评价
        reload(view);
    }
    private void onTabCompletedClick(View view) {
        orderStatus = 5;
        selectTab(tabCompleted); // 已完成
        reload(view);
    }
    private void onTabRefundClick(View view) {
        orderStatus = 6;
        selectTab(tabRefund); // 退款订单
        reload(view);
    }

    // ==================== 数据加载方法 ====================
    public void loadOrders(boolean refresh, int order_status) {
        // Paging and the status go into the query, so for example page 3 of status 2 gives
        // limit=20&page=3&status=2.
        String url = "/addons/shop/api.order/index?limit=" + pageSize + "&page=" + page + "&status=" + order_status;
        // Set before the request is sent. It is cleared only on the UI thread, by the runnable
        // whose generation matches, so the scroll listener cannot start a second page load while
        // this one is pending.
        isLoading = true;
        ApiClient.get(url, new OrdersCallback(refresh));
    }

    /**
     * 网络请求回调内部类
     */
    class OrdersCallback implements ApiClient.ResponseCallback {
        boolean refresh;
        /**
         * The field initializer runs when loadOrders constructs the callback, so this captures the
         * generation current at send time; after reload or refresh increments the activity's
         * counter, the two values differ.
         */
        final int generation = ShopOrderActivity.this.generation; // 发出请求时的列表重置次数

        OrdersCallback(boolean isRefresh) {
            this.refresh = isRefresh;
        }

        /**
         * 请求成功回调（后台线程）
         */
        @Override
        public void onSuccess(String responseBody) {
            // The outer object is parsed here on the callback thread; the Order list itself is
            // built later on the UI thread with this same Gson instance.
            Gson gson = new Gson();
            try {
                JsonObject object = gson.fromJson(responseBody, JsonObject.class);

                // The response must contain data.total, data.last_page and data.data. An error body
                // or a non-JSON body throws here and is handled like a failed request below.
                JsonObject result = object.get("data").getAsJsonObject();
                // total only decides the empty-view state in OrdersUiUpdate; for example, a total
                // of 0 makes the empty view visible.
                int total = result.get("total").getAsInt();
                lastPage = result.get("last_page").getAsInt();
                JsonArray logs = result.get("data").getAsJsonArray();
                Log.i("商品订单", String.valueOf(result));
                runOnUiThread(new OrdersUiUpdate(this, total, gson, logs));
            } catch (RuntimeException e) {
                ToastMaker.create(ShopOrderActivity.this, "订单加载失败").show();
                // A parse failure takes the same path as a network failure, so the page that could
                // not be read is rolled back too.
                runOnUiThread(new RefreshStopper(this)); // 停止刷新状态
            }
        }

        /**
         * 请求失败回调
         */
        @Override
        public void onFailure(Call call, IOException e) {
            // On failure the list is left unchanged; the user is told, and the spinner is stopped.
            ToastMaker.create(ShopOrderActivity.this, "网络请求失败").show();
            runOnUiThread(new RefreshStopper(this)); // 停止刷新状态
        }
    }

    /**
     * 停止刷新状态线程；未加载的下一页退回页码，下次滚动重新请求
     */
    class RefreshStopper implements Runnable {
        /**
         * Kept so run can compare the request's captured generation with the activity's current
         * one.
         */
        final ShopOrderActivity.OrdersCallback callback;

        RefreshStopper(ShopOrderActivity.OrdersCallback callback) {
            this.callback = callback;
        }

        public void run() {
            if (callback.generation != generation) {
                return; // 列表已重置，旧请求的失败不再相关
            }
            isLoading = false;
            // Undoes the increment the scroll listener made before requesting; for example, a
            // failed request for page 3 leaves page at 2, so the next scroll to the end asks for
            // page 3 again. Page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * UI更新线程
     */
    class OrdersUiUpdate implements Runnable {
        final ShopOrderActivity.OrdersCallback callback;
        final int total;
        final Gson gson;
        final JsonArray array;

        OrdersUiUpdate(ShopOrderActivity.OrdersCallback callback, int total, Gson gson, JsonArray array) {
            this.callback = callback;
            this.total = total;
            this.gson = gson;
            this.array = array;
        }

        public void run() {
            // Both this check and the increments in reload and refresh run on the UI thread, so a
            // reload cannot slip in between the check and the list update.
            if (callback.generation != generation) {
                return; // 列表已重置，丢弃旧请求的返回
            }
            // Cleared only for a matching reply, so a stale reply never unblocks paging while the
            // newest request is still pending.
            isLoading = false;
            // 更新空状态显示
            if (total > 0) {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

            // 解析数据并更新列表
            Type type = new ShopOrderActivity.OrderListType(this).getType();
            // The TypeToken subclass carries List<Order> as its generic superclass, which Gson
            // needs in order to build Order elements from the array.
            List<Order> list = gson.fromJson(array, type);

            // hasMore turns false only when a page comes back empty, so the end is found one
            // request after the last full page. refresh() and reload() set it back to true.
            if (list.size() == 0) {
                hasMore = false; // 已加载全部数据
            }

            // Pages are appended in the order their replies arrive; because isLoading allows only
            // one outstanding request per generation, they stay in page order.
            orders.addAll(list);

            // Every loadOrders call shown passes true, so on success this branch always stops the
            // spinner.
            if (callback.refresh) {
                refreshLayout.setRefreshing(false);
            }

            // The whole list is rebound because the adapter is not told which range was added.
            adapter.notifyDataSetChanged();
        }
    }

    // ==================== 列表初始化方法 ====================
    private void setupRecycler() {
        recyclerView = findViewById(R.id.shop_list);
        recyclerView.addOnScrollListener(scrollListener); // 添加滚动监听

        // 初始化适配器
        adapter = new ShopOrderLogAdapter(this, orders);
        recyclerView.setAdapter(adapter);

        // 添加间隔
        int bottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom); // 设置底部间隔（以px为单位）
        int left = getResources().getDimensionPixelSize(R.dimen.item_margin_left); // 设置左边间隔（以px为单位）
        int right = getResources().getDimensionPixelSize(R.dimen.item_margin_right); // 设置右边间隔（以px为单位）

        // Top margin is 0; left, right and bottom come from dimension resources already converted
        // to pixels.
        recyclerView.addItemDecoration(new MarginItemDecoration(left, 0, right, bottom));
    }

    /**
     * 触发页面重新加载和订单查询。
     *
     * 该方法被调用时，会保留所选标签的订单状态，页码重置为1，然后清空当前的订单列表，
     * 并通知适配器更新数据。最后，调用loadOrders方法重新加载订单数据，
     * 注意到参数true表示需要刷新订单列表。
     *
     * @param view 触发刷新的视图控件引用。
     */
    private void reload(View view) {
        // 重置页码为1，意味着从第一页开始重新加载数据
        page = 1;
        // 设置还有更多数据标志为true
        hasMore = true;
        // 之前发出的请求的返回不再加入列表
        generation++;
        // 清空当前订单列表，准备接收新的数据
        orders.clear();

        // 通知适配器数据集发生变化，更新列表显示
        adapter.notifyDataSetChanged();
        // 调用loadOrders方法加载数据，true表示需要刷新数据列表
        loadOrders(true, orderStatus);
    }


    /**
     * 刷新函数：用于重新加载和更新数据。
     *
     * 该函数会执行以下操作：
     * 1. 清空当前数据列表
     * 2. 通知适配器数据已更改
     * 3. 重置页码为1
     * 4. 设置还有更多数据标志为true
     * 5. 触发数据加载
     */
    private void refresh() {
        // 清空当前数据列表
        orders.clear();
        // 通知适配器数据已更改，更新UI显示
        adapter.notifyDataSetChanged();
        // 重置页码为1
        page = 1;
        // 设置还有更多数据标志为true
        hasMore = true;
        // 之前发出的请求的返回不再加入列表
        generation++;
        // 触发数据加载
        loadOrders(true, orderStatus);
    }

    /**
     * Views and tab listeners are bound first, then scrollListener is built, then setupRecycler
     * attaches it and creates the adapter, and only then is the first page requested, since the
     * reply handler uses adapter and refreshLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);

        CommonUtils.bindBackButton(this);

        // 初始化视图组件
        emptyView = findViewById(R.id.no_record);

        // 初始化视图组件
        tabAll = findViewById(R.id.fa01);
        tabPending = findViewById(R.id.fa07);
        tabPaid = findViewById(R.id.fa02);
        tabShipped = findViewById(R.id.fa03);
        tabReceived = findViewById(R.id.fa04);
        tabCompleted = findViewById(R.id.fa05);
        tabRefund = findViewById(R.id.fa06);
        // Only restyles tabAll; the first page is loaded at the end of onCreate.
        selectTab(tabAll);
        // 设置点击监听器
        tabAll.setOnClickListener(this::onTabAllClick);
        tabPending.setOnClickListener(this::onTabPendingClick);
        tabPaid.setOnClickListener(this::onTabPaidClick);
        tabShipped.setOnClickListener(this::onTabShippedClick);
        tabReceived.setOnClickListener(this::onTabReceivedClick);
        tabCompleted.setOnClickListener(this::onTabCompletedClick);
        tabRefund.setOnClickListener(this::onTabRefundClick);

        // 设置下拉刷新
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A pull-down keeps the current orderStatus and restarts from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新执行的操作
                refresh();
            }
        });

        // 初始化滚动监听器（上拉加载更多）
        scrollListener = new RecyclerView.OnScrollListener() {
            // Holds the direction of the most recent onScrolled call, so dragging or flinging
            // upward near the end does not request another page.
            private boolean scrolledDown = false; // 是否向下滚动

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 仅在拖动或惯性滑动时检查
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                        newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 获取可见项数量
                    if (visibleItemCount == 0) {
                        // For example, with positions 3 to 7 on screen this stores 4; the value is
                        // not measured again later.
                        visibleItemCount = layoutManager.findLastVisibleItemPosition() -
                                layoutManager.findFirstVisibleItemPosition();
                    }

                    // 检查是否滚动到倒数第N项
                    if (scrolledDown) {
                        // With 40 items and a visibleItemCount of 4 the target is position 35, so
                        // a new page is requested once the row four places before the last one is
                        // laid out.
                        int targetPosition = layoutManager.getItemCount() - 1 - visibleItemCount;
                        // findViewByPosition returns null for rows that are not currently laid
                        // out, so this tests whether the target row is on screen.
                        if (layoutManager.findViewByPosition(targetPosition) != null) {
                            if (hasMore && !isLoading) {
                                // page is advanced before the request and rolled back if the
                                // request fails. No new page is requested while one is pending.
                                page++;
                                loadOrders(true, orderStatus);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll step, so the state-change check above sees the direction
                // of the latest step.
                scrolledDown = dy > 0; // dy>0 表示向下滚动
            }
        };

        // 初始化列表视图
        setupRecycler();

        // 初始数据加载
        loadOrders(true, orderStatus);
    }

    /**
     * 用于定义Order列表类型的内部类。
     * 此类的存在是为了在Gson反序列化过程中正确处理列表类型的泛型。
     */
    class OrderListType extends TypeToken<List<Order>> {
        /**
         * The constructor adds nothing to TypeToken's own, which reads List<Order> from this
         * class's generic superclass.
         */
        OrderListType(OrdersUiUpdate uiUpdate) {
        }
    }
}
