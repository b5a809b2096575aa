/*
 * Shows a paged, pull-to-refresh list of gold detail records. loadPage requests pages of 20 for
 * source 0 and hands each reply to DetailsResponseCallback, which posts DetailsParseTask or
 * StopRefreshTask; those write back into this activity's package-visible fields. A scroll listener
 * asks for the next page when the user drags or flings down near the end. A pull-to-refresh clears
 * the list and starts again at page 1.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrira.yixun.Item.GoldLog;
import com.zenrira.yixun.adapter.DzgoldLogAdapter;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DzgoldDetailsActivity extends AppCompatActivity {
    private final String logTag = "dong_电费明细";
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Owned here and shared with the adapter, which shows this same list; DetailsParseTask appends
     * to it.
     */
    List<GoldLog> logItems;
    TextView noRecordView;
    DzgoldLogAdapter adapter;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Number of rows on screen, measured on the first drag or fling and then reused; it sets how
     * close to the end a scroll must get before more is loaded.
     */
    private int visibleItemCount = 0;
    private int pageSize = 20;
    int page = 1;
    /**
     * Filled from each reply's last_page.
     */
    int lastPage = 1;
    /**
     * Set while a load-more request is out, so a drag and the settle after it ask for one page.
     */
    boolean isLoading = false;
    /**
     * Counts pull-to-refresh loads; a page asked for before the latest one is dropped when it lands.
     */
    int refreshCount = 0;
    /**
     * Turned off by an empty page and back on by reloadList; while false, scrolling requests
     * nothing.
     */
    Boolean hasMore = true;
    ProgressBar progressBar;
    private String fixedId = "123456789";
    private String sourceKey = "0";
    private int source = 0;
    private List<String> names = new LinkedList<>();

    public DzgoldDetailsActivity() {
        this.logItems = new ArrayList<>();
    }

    /**
     * The list is emptied and redrawn and the counters reset before the new request goes out, so
     * the new callback captures the raised refreshCount.
     */
    private void reloadList(){
        logItems.clear();
        adapter.notifyDataSetChanged();
        this.page = 1;
        this.hasMore = true;
        this.refreshCount++;
        loadPage(true, source);
    }
    private void initList() {
        recyclerView = findViewById(R.id.rank_goldlog);
        // The listener must already exist, which is why onCreate builds it before calling
        // initList.
        recyclerView.addOnScrollListener(this.scrollListener);
        adapter = new DzgoldLogAdapter(this, logItems);
        recyclerView.setAdapter(adapter);
        // 获取资源文件中定义的边距值
        int itemMarginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int itemMarginLeft = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int itemMarginRight = getResources().getDimensionPixelSize(R.dimen.item_margin_right);
        // 在 RecyclerView 中使用边距值
        MarginItemDecoration itemDecoration = new MarginItemDecoration(itemMarginLeft, 0, itemMarginRight, itemMarginBottom);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * The page number comes from the page field, not a parameter, so callers set page first; each
     * call builds a new callback that captures the current refreshCount.
     */
    public void loadPage(boolean refresh, int source){
        ApiClient.get("/api/ad/DzgoldDetails?limit="+this.pageSize+"&page="+this.page+"&source="+source,new DetailsResponseCallback(this, refresh));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dzgold_details);
        CommonUtils.bindBackButton(this);

        //进度环
        progressBar = findViewById(R.id.progress_bar);

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList(); //刷新数据
            }
        });
        this.noRecordView = findViewById(R.id.no_record);
        this.scrollListener = new RecyclerView.OnScrollListener() {
            private boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (visibleItemCount == 0) {
                        // Last visible position minus first, so rows 0 to 7 on screen give 7.
                        visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    }
                    // Looks up the row visibleItemCount places before the last; it has a view only
                    // while laid out, so with 20 items and a count of 7, loading starts once row
                    // 12 is laid out.
                    View view = layoutManager.findViewByPosition(layoutManager.getItemCount()-1-visibleItemCount);
                    if (scrolledDown && view != null) {
                        if (DzgoldDetailsActivity.this.hasMore && !DzgoldDetailsActivity.this.isLoading) {
                            // page is raised before the request, and StopRefreshTask lowers it
                            // again if the request fails.
                            DzgoldDetailsActivity.this.isLoading = true;
                            DzgoldDetailsActivity.this.page++;
                            DzgoldDetailsActivity.this.loadPage(true, DzgoldDetailsActivity.this.source);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Direction of the latest scroll: only a downward one (dy > 0) lets
                // onScrollStateChanged load more.
                scrolledDown = dy > 0;
            }
        };
        this.initList();
        // First page load; the progress bar stays shown until DetailsParseTask hides it.
        loadPage(true, source);
    }

}
