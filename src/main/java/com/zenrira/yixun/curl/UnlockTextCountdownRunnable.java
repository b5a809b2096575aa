/*
 * Main-thread step for a type 1 or 2 reply to SkitsUnlockTextCallback. It starts the button
 * countdown from dateTime seconds and shows msg, time and timeMsg joined without separators, e.g.
 * "wait", "3" and "分钟" give "wait3分钟".
 */
package com.zenrira.yixun.curl;

import com.zenrira.yixun.common.CommonUtils;

class UnlockTextCountdownRunnable implements Runnable {
    final SkitsUnlockTextCallback owner;
    final String time;
    final String timeMsg;
    final String dateTime;
    final String msg;

    UnlockTextCountdownRunnable(SkitsUnlockTextCallback owner, String time, String timeMsg,
            String dateTime, String msg) {
        this.owner = owner;
        this.time = time;
        this.timeMsg = timeMsg;
        this.dateTime = dateTime;
        this.msg = msg;
    }

    public void run() {
        // Run through Utils.runOnUiThread, because startUnlockCountdown creates a CountDownTimer
        // and edits the button.
        AdRewardHelper.startUnlockCountdown(this.owner.diffAdNum, this.owner.button, this.time, this.timeMsg,
                this.dateTime);
        CommonUtils.showCustomToast(this.owner.activity,
                String.format("%s%s%s", msg, this.time, this.timeMsg));
    }
}
