package com.zenrira.yixun.activity;

/**
 * Posted after a failed request to stop the pull-to-refresh spinner on the UI thread.
 */
class StopRefreshRunnable implements Runnable {
    final  OrderListCallback owner;

    StopRefreshRunnable( OrderListCallback callback) {
        this.owner = callback;
    }

    @Override  // java.lang.Runnable
    public void run() {
        this.owner.activity.refreshLayout.setRefreshing(false);
    }
}
