/*
 * Posted 500 ms after a type 1 unlock-time reply; moves the widget back one episode, e.g. index 5
 * to 4.
 */
package com.zenrira.yixun.curl;

class UnlockCompleteResetRunnable implements Runnable {
    final SkitsUnlockCallback owner;

    UnlockCompleteResetRunnable(SkitsUnlockCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.widget.setCurrentDramaIndex(this.owner.drama.index - 1);
    }
}
