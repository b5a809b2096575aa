package com.zenrira.yixun.activity;

/**
 * Posted when a load fails, so the spinner stops and a load-more page is asked for again.
 */
class TransferDetailsStopRefresh implements Runnable {

    final TransferDetailsLogCallback callback;

    TransferDetailsStopRefresh(TransferDetailsLogCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // 刷新前发出的请求失败时，不动刷新后的页码和动画
        if (callback.refreshCount != callback.activity.refreshCount) {
            return;
        }
        callback.activity.swipeRefreshLayout.setRefreshing(false);
        // 加载更多失败时退回页码，下次滚动重新请求这一页
        if (!callback.refresh) {
            callback.activity.currentPage--;
        }
        callback.activity.isLoading = false;
    }
}
