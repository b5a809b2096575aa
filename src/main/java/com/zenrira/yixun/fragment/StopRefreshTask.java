package com.zenrira.yixun.fragment;

class StopRefreshTask implements Runnable {
    final GoodsListCallback callback;

    StopRefreshTask(GoodsListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.generation != callback.goodsFragment.generation) {
            return; // 列表已重置，旧请求的失败不再相关
        }
        callback.goodsFragment.isLoading = false;
        // Stops the spinner after a failed refresh; a failed next page is rolled back so the next
        // scroll asks for it again.
        if (callback.isRefresh) {
            callback.goodsFragment.swipeRefresh.setRefreshing(false);
        } else {
            callback.goodsFragment.page--;
        }
    }
}
