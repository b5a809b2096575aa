/*
 * A paged two-column grid of goods with pull-to-refresh and loading on scroll. refreshGoods
 * empties the list, resets the paging state and calls loadGoods(true), which bumps generation.
 * Each GoodsListCallback records the generation it was sent under, and its UI-thread tasks drop
 * any reply from an older one. Scrolling down near the end requests page + 1 when hasMore is true
 * and no request is pending. isLoading is set here and cleared by NotifyAdapterTask or
 * StopRefreshTask. These tasks read and write the package-private fields directly.
 */
package com.zenrira.yixun.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrira.yixun.Item.ExamRecord;
import com.zenrira.yixun.adapter.GoodsAdapter;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.curl.ApiClient;
import com.yxrj.dianshiying.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends Fragment {
    final private String logTag = "TAG";
    private RecyclerView goodsView;
    /**
     * Measured once, on the first drag or fling, as the last visible position minus the first:
     * positions 0 to 5 give 5.
     */
    private int itemsPerScreen = 0;
    private int pageSize = 20;
    int page = 1;
    int lastPage = 1;
    Boolean hasMore = true;
    boolean isLoading = false; // 是否有请求未返回
    int generation = 0;        // 列表重置次数，重置前发出的请求的返回被丢弃
    List<ExamRecord> goodsList = new ArrayList<>();
    GoodsAdapter goodsAdapter;
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * The list must be cleared before the load starts, because the callback appends the returned
     * page to goodsList.
     */
    private void refreshGoods() {
        Log.i(logTag, "数据刷新中...");
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        page = 1;
        hasMore = true;
        loadGoods(true);
    }

    //    设置商品列表
    private void initGoodsList(View view) {
        goodsView = view.findViewById(R.id.goods_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        goodsView.setLayoutManager(gridLayoutManager);
        // scrollListener must already exist here, which is why onCreateView builds it before
        // calling initGoodsList.
        goodsView.addOnScrollListener(scrollListener);
        goodsAdapter = new GoodsAdapter(getContext(), goodsList);
        goodsView.setAdapter(goodsAdapter);
        int largeMargin = getResources().getDimensionPixelSize(R.dimen.goods_item_margin_bottom);
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.goods_item_margin_left);
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.goods_item_margin_right);
        // Left, right and bottom margins come from dimension resources; the top margin is 0.
        MarginItemDecoration marginItemDecoration = new MarginItemDecoration(leftMargin, 0, rightMargin, largeMargin);
        goodsView.addItemDecoration(marginItemDecoration);
    }

    /**
     * page and pageSize go into the query, e.g. page 3 with pageSize 20 sends limit=20&page=3.
     * isRefresh marks a load from page 1 after the list was cleared, so answers to requests sent
     * before it are dropped.
     */
    public void loadGoods(boolean isRefresh) {
        if (isRefresh) {
            generation++;
        }
        isLoading = true;
        ApiClient.get("/api/goods/goods_list?limit=" + pageSize + "&page=" + page,
                new GoodsListCallback(GoodsFragment.this, isRefresh));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, container, false);
        swipeRefresh =  view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshGoods();
            }
        });

        scrollListener = new RecyclerView.OnScrollListener() {
            private boolean scrolledDown = false;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Records the direction of the most recent scroll step: a positive dy means the
                // content moved toward later items.
                scrolledDown = dy > 0;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.i(logTag, "GoodsFragment: 滚动数据了-----------------");
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (itemsPerScreen == 0) {
                        itemsPerScreen = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
                    }
                    if (scrolledDown) {
                        // Loads when the item itemsPerScreen places before the end is laid out.
                        // With 20 items and itemsPerScreen 5, the view at position 14 must exist.
                        if (layoutManager
                                .findViewByPosition(layoutManager.getItemCount() - 1 - itemsPerScreen) != null) {
                            // hasMore turns false only after an empty page and is set back to true
                            // only by refreshGoods; no new page is requested while one is pending.
                            if (hasMore && !isLoading){
                                page += 1;
                                loadGoods(false);
                            }
                        }
                    }
                }
            }
        };
        // Must run before refreshGoods, which calls notifyDataSetChanged on the goodsAdapter
        // created here.
        initGoodsList(view);
        refreshGoods(); // 视图重建时也从第1页加载
        return view;
    }
}
