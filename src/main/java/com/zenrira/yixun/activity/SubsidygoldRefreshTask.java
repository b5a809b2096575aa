package com.zenrira.yixun.activity;

/**
 * Runs on the UI thread after a page is appended. It stops the spinner only for refresh loads.
 */
class SubsidygoldRefreshTask implements Runnable {
        final SubsidygoldLogCallback callback;
        SubsidygoldRefreshTask(SubsidygoldLogCallback this$0) {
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
