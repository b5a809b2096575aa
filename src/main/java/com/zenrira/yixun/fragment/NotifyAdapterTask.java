/*
 * Applies one page of goods on the UI thread. The page is dropped if the list was reset after the
 * request was sent. Otherwise the task clears the pending flag, marks the end of the data on an
 * empty page, appends the items, stops the refresh spinner for a refresh, and redraws the grid.
 */
package com.zenrira.yixun.fragment;

import com.zenrira.yixun.Item.ExamRecord;

import java.util.List;

class NotifyAdapterTask implements Runnable {
    final GoodsListCallback callback;
    final List<ExamRecord> items;

    NotifyAdapterTask(GoodsListCallback callback, List<ExamRecord> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        if (callback.generation != callback.goodsFragment.generation) {
            return; // 列表已重置，丢弃旧请求的返回
        }
        callback.goodsFragment.isLoading = false;
        // An empty page stops further scroll loads until refreshGoods sets hasMore back to true.
        if (items.size() == 0) {
            callback.goodsFragment.hasMore = false;
        }
        callback.goodsFragment.goodsList.addAll(items);
        if (callback.isRefresh) {
            callback.goodsFragment.swipeRefresh.setRefreshing(false);
        }
        // The page was appended above, so the whole data set is redrawn.
        callback.goodsFragment.goodsAdapter.notifyDataSetChanged();
    }
}
