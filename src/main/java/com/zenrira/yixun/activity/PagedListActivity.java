/*
 * Base for paged lists. Subclasses supply the URL for a page, the parsing of one response and the
 * adapter. This class owns the shared item list, the page counter and the refresh and scroll
 * handling. onCreate loads page 1, and pull-to-refresh resets to page 1 and replaces the list when
 * the reply arrives. The loading flag allows only one scroll-triggered request at a time.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.curl.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 分页列表页（排行榜、提现记录、核销记录）：下拉刷新，滑到底部加载下一页，空页表示没有更多。
 */
public abstract class PagedListActivity<T> extends AppCompatActivity {
    private final String title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter<?> adapter;
    /**
     * The adapter gets this same list object. loadData only clears and appends to it, so the
     * adapter sees every change.
     */
    private final List<T> items = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Page numbers start at 1. The counter is incremented before each next-page request.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean loading = false;

    protected PagedListActivity(String title) {
        this.title = title;
    }

    // 第 page 页的地址
    protected abstract String url(int page, int limit);

    // 本页的记录
    protected abstract List<T> parse(Gson gson, JsonObject json);

    protected abstract RecyclerView.Adapter<?> createAdapter(List<T> items);

    private void loadData(boolean refresh) {
        loading = true;
        ApiClient.get(url(currentPage, pageSize), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                Gson gson = new Gson();
                // Parsing happens before the UI-thread post, and items is changed only inside that
                // block.
                List<T> page = parse(gson, gson.fromJson(body, JsonObject.class));
                Utils.runOnUiThread(() -> {
                    // On refresh, the old rows stay visible until the new page 1 arrives, then are
                    // replaced in one step.
                    if (refresh) {
                        items.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Example: if page 3 returns 0 rows, hasMore becomes false. Scrolling then
                    // requests no page 4 until a refresh loads a non-empty page 1.
                    hasMore = page.size() > 0;
                    items.addAll(page);
                    adapter.notifyDataSetChanged();
                    loading = false;
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure, the items and hasMore are left as they were, and only the spinner
                // and the loading flag are reset.
                Utils.runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paged_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(v -> finish());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            loadData(true);
        });
        RecyclerView recyclerView = findViewById(R.id.paged_list);
        adapter = createAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // 向下滑到底部时加载下一页
                if (dy > 0 && hasMore && !loading && !rv.canScrollVertically(1)) {
                    // Example: with page 1 loaded and the list at its end, currentPage becomes 2
                    // and url(2, 20) is requested.
                    currentPage++;
                    loadData(false);
                }
            }
        });
        // The first load uses refresh mode, so it also clears the refreshing state.
        loadData(true);
    }
}
