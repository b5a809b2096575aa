package com.zenrira.yixun.fragment;

class StopRefreshTask implements Runnable {
    final GoodsListCallback callback;

    StopRefreshTask(GoodsListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stops the spinner after a failed refresh; failed page loads need no UI change.
        callback.goodsFragment.swipeRefresh.setRefreshing(false);
    }
}
