package com.zenrira.yixun.activity;

import com.zenrira.yixun.Item.GoldSummary;

import java.util.List;

/**
 * Runs on the UI thread and appends a page. It stops the spinner only for refresh loads.
 */
class SubsidygoldRefreshTask implements Runnable {
        final SubsidygoldLogCallback callback;
        final List<GoldSummary> page;
        SubsidygoldRefreshTask(SubsidygoldLogCallback callback, List<GoldSummary> page) {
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
