package com.zenrira.yixun.activity;

import android.view.View;

/**
 * Posted after a failed request to stop the spinners on the UI thread; a failed next page is
 * rolled back so the next scroll asks for it again.
 */
class StopRefreshRunnable implements Runnable {
    final  OrderListCallback owner;

    StopRefreshRunnable( OrderListCallback callback) {
        this.owner = callback;
    }

    @Override  // java.lang.Runnable
    public void run() {
        if (this.owner.generation != this.owner.activity.generation) {
            return; // 列表已重置，旧请求的失败不再相关
        }
        this.owner.activity.isLoading = false;
        this.owner.activity.progressBar.setVisibility(View.GONE);
        if (this.owner.showRefresh) {
            this.owner.activity.refreshLayout.setRefreshing(false);
        } else {
            this.owner.activity.page--;
        }
    }
}
