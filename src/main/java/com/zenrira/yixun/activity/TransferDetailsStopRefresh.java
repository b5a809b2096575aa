package com.zenrira.yixun.activity;

/**
 * Posted when a refresh load fails, so the spinner stops.
 */
class TransferDetailsStopRefresh implements Runnable {

    final TransferDetailsLogCallback callback;

    TransferDetailsStopRefresh(TransferDetailsLogCallback this$0) {
        callback = this$0;
    }

    public void run() {
        callback.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
