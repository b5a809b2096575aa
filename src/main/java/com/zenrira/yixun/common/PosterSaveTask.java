/*
 * Posted through Utils.runOnUiThread by InvitePosterCallback once the invitation name arrives;
 * combines that name with the stored background, QR code and code text, then saves the result as
 * yqm.jpg.
 */
package com.zenrira.yixun.common;

import android.graphics.Bitmap;

class PosterSaveTask implements Runnable{
    final InvitePosterCallback callback;
    final String inviteName;
    PosterSaveTask(InvitePosterCallback callback, String inviteName){
        this.callback = callback;
        this.inviteName = inviteName;
    }

    @Override
    public void run() {
        Bitmap finalPoster = CommonUtils.composePoster(callback.background,callback.qrCode,callback.inviteCodeText,inviteName);
        CommonUtils.saveBitmap(finalPoster,"yqm");
    }
}
