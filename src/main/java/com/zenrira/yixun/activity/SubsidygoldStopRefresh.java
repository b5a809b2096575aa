package com.zenrira.yixun.activity;

/**
 * Posted when a refresh load fails, so the spinner does not keep running.
 */
class SubsidygoldStopRefresh implements Runnable {

    final SubsidygoldLogCallback callback;

    SubsidygoldStopRefresh(SubsidygoldLogCallback this$0) {
        callback = this$0;
    }

    public void run() {
        callback.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
