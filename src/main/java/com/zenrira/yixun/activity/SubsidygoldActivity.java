/*
 * Shows a paged list of subsidy gold log records, with pull-to-refresh and loading of the next
 * page when the user scrolls down near the end. loadData hands each request a
 * SubsidygoldLogCallback, whose posted runnables write back into the package-private fields here
 * (items, adapter, currentPage, hasMore, isLoading, lastPage, swipeRefreshLayout). A refresh
 * empties the list, goes back to page 1 and raises refreshCount so older replies are dropped. A
 * failed load-more lowers currentPage again.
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

import com.zenrira.yixun.Item.GoldSummary;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.SubsidygoldDetailsAdapter;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.ArrayList;
import java.util.List;

public class SubsidygoldActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.OnScrollListener scrollListener;
    private final String logTag="TAG";
    /**
     * Rows between the first and last visible positions, measured on the first drag or settle and
     * then kept. It sets how far before the end the next page is asked for.
     */
    private int visibleItemCount = 0;
    private int pageSize = 20;
    /**
     * Page the next request asks for, starting at 1. The scroll listener raises it before a
     * load-more, and a failed load-more lowers it.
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
     * Turns false when a page comes back empty, which stops load-more until refreshData sets it
     * true again.
     */
    Boolean hasMore = true;
    List<GoldSummary> items = new ArrayList<>();
    SubsidygoldDetailsAdapter adapter;

    private void refreshData() {
        Log.i(logTag,"数据刷新中...");
        // 清空数据
        items.clear();
        adapter.notifyDataSetChanged(); // 通知列表更新

        // 重置页码并重新加载数据
        this.currentPage = 1;
        this.hasMore = true;
        // Raised before loadData so the new callback captures the new count. Callbacks already in
        // flight keep the old count, and their results are ignored.
        this.refreshCount++;
        loadData(true);
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.subsidygold_log);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new SubsidygoldDetailsAdapter(this,items);
        recyclerView.setAdapter(adapter);

        // 读取资源文件中的 dp 值并转换为像素
        int bottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int left = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int right = getResources().getDimensionPixelSize(R.dimen.item_margin_right);
        recyclerView.addItemDecoration(new MarginItemDecoration(left, 0, right, bottom));
    }

    public void loadData(boolean refresh) {

        // 构造完整的URL，并附加分页参数或条件
        String requestUrl = "/api/identitylevel/subsidy_gold_log?limit="+pageSize+"&page="+currentPage;
        // For page 3 the request is limit=20&page=3. The callback records refresh and refreshCount
        // when it is built.
        ApiClient.get(requestUrl, new SubsidygoldLogCallback(this, refresh));
        //通过refresh判断是否刷新数据
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsidygold);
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
            // Direction of the latest onScrolled delta. A state change reads it to decide whether
            // to look for the end of the list.
            private boolean scrolledDown = false;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.i(logTag,"TransferDetailsActivity开始: 滚动数据了-----------------");
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // For rows 0 to 7 on screen this is 7, fixed from then on.
                    if (visibleItemCount == 0) {
                        // 初始化显示的项数
                        visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    }
                    // With 20 items and a span of 7, the check looks for position 20 - 1 - 7 = 12.
                    // Once that row has a view, the next page is asked for.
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
        // setupRecyclerView adds scrollListener, so the listener must be built first.
        // swipeRefreshLayout is found before the first load because the posted tasks call
        // setRefreshing on it.
        setupRecyclerView();
        loadData(true);
    }

}
