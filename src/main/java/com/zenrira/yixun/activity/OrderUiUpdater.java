/*
 * Ignores an answer whose generation no longer matches the activity's. Otherwise it clears
 * isLoading, appends the rows and uses the server's total to choose which view is visible.
 */
package com.zenrira.yixun.activity;

import android.view.View;

import com.zenrira.yixun.Item.GoodsOrderItem;

import java.util.List;

/**
 * Runs on the UI thread to append a page to orders.
 */
class OrderUiUpdater implements Runnable {
    final  OrderListCallback owner;

    final  int total;

    final  List<GoodsOrderItem> items;

    OrderUiUpdater( OrderListCallback callback, int total, List<GoodsOrderItem> items) {
        this.owner = callback;
        this.total = total;
        this.items = items;
    }

    @Override  // java.lang.Runnable
    public void run() {
        if (this.owner.generation != this.owner.activity.generation) {
            return; // 列表已重置，丢弃旧请求的返回
        }
        this.owner.activity.isLoading = false;
        // An empty page sets hasMore to false, which stops the scroll listener from asking for
        // more until a reset sets it back.
        if(items.size() == 0) {
            this.owner.activity.hasMore = false;
        }
        this.owner.activity.orders.addAll(items);
        // Only loads started with showRefresh stop the pull-to-refresh spinner.
        if (this.owner.showRefresh) {
            this.owner.activity.refreshLayout.setRefreshing(false);
        }

        this.owner.activity.orderAdapter.notifyDataSetChanged();

        // total counts all matching orders, not just this page, so a later empty page still leaves
        // the list visible. A total of 0 shows the no-record view.
        if(total > 0) {
            this.owner.activity.progressBar.setVisibility(View.GONE);
            this.owner.activity.orderRecycler.setVisibility(View.VISIBLE);
            this.owner.activity.noRecordView.setVisibility(View.GONE);
        } else {
            this.owner.activity.progressBar.setVisibility(View.GONE);
            this.owner.activity.orderRecycler.setVisibility(View.GONE);
            this.owner.activity.noRecordView.setVisibility(View.VISIBLE);
        }
    }
}
