/*
 * Runs on the main thread after a refused gold deduction. It steps the widget to the previous
 * episode and back, e.g. index 5 goes to 4 and then to 5, and then shows an insufficient-balance
 * toast.
 */
package com.zenrira.yixun.curl;

import com.zenrira.yixun.utils.ToastMaker;

class GoldInsufficientRunnable implements Runnable {
    final GoldDeductCallback owner;

    GoldInsufficientRunnable(GoldDeductCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.widget.setCurrentDramaIndex(this.owner.drama.index - 1);
        this.owner.widget.setCurrentDramaIndex(this.owner.drama.index);
        ToastMaker.create(AdRewardHelper.appContext, "余额不足").show();
    }
}
