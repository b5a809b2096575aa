package com.zenrira.yixun.fragment;

class NotifyAdapterTask implements Runnable {
    final GoodsListCallback callback;

    NotifyAdapterTask(GoodsListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only refresh loads started the spinner, so only they stop it.
        if (callback.isRefresh) {
            callback.goodsFragment.swipeRefresh.setRefreshing(false);
        }
        // The list has already been appended off this task, so the whole data set is redrawn.
        callback.goodsFragment.goodsAdapter.notifyDataSetChanged();
    }
}
