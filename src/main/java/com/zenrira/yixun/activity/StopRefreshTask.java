package com.zenrira.yixun.activity;

/**
 * Stops the pull-to-refresh spinner. It is meant to be posted to the UI thread.
 */
class StopRefreshTask implements Runnable {
    final DetailsResponseCallback callback;

    StopRefreshTask(DetailsResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.refreshLayout.setRefreshing(false);
    }
}
