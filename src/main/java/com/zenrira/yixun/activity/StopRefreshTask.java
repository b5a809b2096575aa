package com.zenrira.yixun.activity;

/**
 * Stops the pull-to-refresh spinner after a failed load and steps back the page that was not
 * fetched, so the next scroll asks for it again. It is meant to be posted to the UI thread.
 */
class StopRefreshTask implements Runnable {
    final DetailsResponseCallback callback;

    StopRefreshTask(DetailsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 刷新前发出的请求失败时，不动刷新后的页码和动画
        if (this.callback.refreshCount != this.callback.activity.refreshCount) {
            return;
        }
        this.callback.activity.refreshLayout.setRefreshing(false);
        if (this.callback.activity.page > 1) {
            this.callback.activity.page--;
        }
        this.callback.activity.isLoading = false;
    }
}
