package com.zenrira.yixun.activity;

import android.view.View;

/**
 * Runs on the UI thread after a page has been appended to orders.
 */
class OrderUiUpdater implements Runnable {
    final  OrderListCallback owner;

    final  int total;

    OrderUiUpdater( OrderListCallback callback, int total) {
        this.owner = callback;
        this.total = total;
    }

    @Override  // java.lang.Runnable
    public void run() {
        if (this.owner.showRefresh) {
            this.owner.activity.refreshLayout.setRefreshing(false);
        }

        this.owner.activity.orderAdapter.notifyDataSetChanged();

        // total is the server's overall count, not this page's size. Zero means the status has no
        // orders at all.
        if(total > 0) {
            this.owner.activity.progressBar.setVisibility(View.GONE);
            this.owner.activity.orderRecycler.setVisibility(View.VISIBLE);
            this.owner.activity.noRecordView.setVisibility(View.GONE);
        } else {
            this.owner.activity.progressBar.setVisibility(View.GONE);
            this.owner.activity.noRecordView.setVisibility(View.VISIBLE);
        }
    }
}
