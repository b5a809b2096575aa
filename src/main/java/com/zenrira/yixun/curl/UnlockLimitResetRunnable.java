/*
 * Posted 500 ms after a type 3 limit reply; returns the widget to the episode before drama.index,
 * e.g. 5 to 4.
 */
package com.zenrira.yixun.curl;

class UnlockLimitResetRunnable implements Runnable {
    final SkitsUnlockCallback owner;

    UnlockLimitResetRunnable(SkitsUnlockCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.widget.setCurrentDramaIndex(this.owner.drama.index - 1);
    }
}
