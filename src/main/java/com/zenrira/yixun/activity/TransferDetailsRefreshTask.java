package com.zenrira.yixun.activity;

import com.zenrira.yixun.Item.GoldTransfer;

import java.util.List;

/**
 * Posted to the UI thread with a page, which it appends. The spinner is stopped only for refresh
 * loads.
 */
class TransferDetailsRefreshTask implements Runnable {
        final TransferDetailsLogCallback callback;
        final List<GoldTransfer> page;
        TransferDetailsRefreshTask(TransferDetailsLogCallback callback, List<GoldTransfer> page) {
            this.callback = callback;
            this.page = page;
        }
        public void run() {
            // 刷新前发出的旧页不再追加
            if (callback.refreshCount != callback.activity.refreshCount) {
                return;
            }
            //添加到列表
            callback.activity.items.addAll(page);
            // 结束下拉刷新动画
            if (callback.refresh) {
                callback.activity.swipeRefreshLayout.setRefreshing(false);
            }
            callback.activity.adapter.notifyDataSetChanged();
            callback.activity.isLoading = false;
        }
}
