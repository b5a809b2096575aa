/*
 * Shows a paged list of gold transfer records from /api/ad/transfer_details, with pull-to-refresh
 * and loading of the next page when the user scrolls down near the end. loadData gives each
 * request a TransferDetailsLogCallback. Through the runnables it posts, that callback writes back
 * into the package-private fields here: items, adapter, currentPage, hasMore, isLoading, lastPage
 * and swipeRefreshLayout. A refresh empties the list, returns to page 1 and raises refreshCount so
 * replies sent before it are ignored. A failed load-more lowers currentPage again.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrira.yixun.Item.GoldTransfer;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.TransferDetailsAdapter;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.ArrayList;
import java.util.List;

public class TransferDetailsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.OnScrollListener scrollListener;
    private final String logTag="TAG";
    /**
     * Position span from the first to the last visible row. It is taken once, on the first drag or
     * settle, and decides how many rows before the end a new page is requested.
     */
    private int visibleItemCount = 0;
    private int pageSize = 20;
    /**
     * Page number sent with the next request, starting at 1. It is raised by the scroll listener
     * before a load-more and lowered again if that load fails.
     */
    int currentPage = 1;
    int lastPage =1;
    /**
     * Set while a load-more request is out, so a drag and the settle after it ask for one page.
     */
    boolean isLoading = false;
    /**
     * Counts pull-to-refresh loads; a page asked for before the latest one is dropped when it lands.
     */
    int refreshCount = 0;
    /**
     * Set false when a page arrives with no entries, blocking load-more until refreshData resets
     * it.
     */
    Boolean hasMore = true;
    List<GoldTransfer> items = new ArrayList<>();
    TransferDetailsAdapter adapter;

    private void refreshData() {
        Log.i(logTag,"数据刷新中...");
        // 清空数据
        items.clear();
        adapter.notifyDataSetChanged(); // 通知列表更新

        // 重置页码并重新加载数据
        this.currentPage = 1;
        this.hasMore = true;
        // Raised before loadData so the new callback captures the new count. Callbacks already in
        // flight hold the old value, and their pages or failures are skipped.
        this.refreshCount++;
        loadData(true);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.transfer_details_log);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new TransferDetailsAdapter(this,items);
        recyclerView.setAdapter(adapter);

        // 读取资源文件中的 dp 值并转换为像素
        int bottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int left = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int right = getResources().getDimensionPixelSize(R.dimen.item_margin_right);
        recyclerView.addItemDecoration(new MarginItemDecoration(left, 0, right, bottom));
    }

    public void loadData(boolean refresh) {

        // 构造完整的URL，并附加分页参数或条件
        String requestUrl = "/api/ad/transfer_details?limit="+pageSize+"&page="+currentPage;
        // Page 2, for example, sends limit=20&page=2. The callback captures refresh and the
        // current refreshCount when constructed.
        ApiClient.get(requestUrl, new TransferDetailsLogCallback(this, refresh));
        //通过refresh判断是否刷新数据
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_details);
        // 找到工具栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // 设置返回按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭当前活动
                finish();
            }
        });
        // 初始化SwipeRefreshLayout
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 执行刷新操作
                refreshData();
            }
        });


// 定义一个标志变量，用于记录滚动方向
        scrollListener = new RecyclerView.OnScrollListener() {
            // Set from the sign of the latest onScrolled dy. A state change checks it, so only a
            // downward movement can trigger a load.
            private boolean scrolledDown = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.i(logTag,"TransferDetailsActivity开始: 滚动数据了-----------------");
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // If rows 2 to 9 are on screen, this becomes 7 and then stays fixed.
                    if (visibleItemCount == 0) {
                        // 初始化显示的项数
                        visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    }
                    // With 40 items and a span of 7, position 40 - 1 - 7 = 32 is checked. When
                    // that row has a view, the next page is requested.
                    if(scrolledDown) {
                        // 检查是否滚动到最后一项之前的位置
                        if (layoutManager.findViewByPosition(layoutManager.getItemCount() - 1 - visibleItemCount) != null) {
                            if (hasMore && !isLoading){
                                isLoading = true;
                                currentPage++;
                                loadData(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 记录滚动方向，如果dy > 0，说明是向下滚动，否则是向上滚动
                scrolledDown = dy > 0;
            }

        };
        Log.i(logTag,"TransferDetailsActivity开始: 开始2-----------------");
        // The recycler setup attaches scrollListener, so it must already exist. swipeRefreshLayout
        // is looked up before the first load since the posted tasks stop its spinner.
        setupRecyclerView();
        loadData(true);
    }

}
