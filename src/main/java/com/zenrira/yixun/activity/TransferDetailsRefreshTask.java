package com.zenrira.yixun.activity;

/**
 * Posted to the UI thread after a page is appended. The spinner is stopped only for refresh loads.
 */
class TransferDetailsRefreshTask implements Runnable {
        final TransferDetailsLogCallback callback;
        TransferDetailsRefreshTask(TransferDetailsLogCallback this$0) {
            callback = this$0;
        }
        public void run() {
            // 结束下拉刷新动画
            if (callback.refresh) {
                callback.activity.swipeRefreshLayout.setRefreshing(false);
            }
            callback.activity.adapter.notifyDataSetChanged();
        }
}
