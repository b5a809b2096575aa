package com.zenrira.yixun.common;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.curl.ApiClient;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;

import okhttp3.Call;

/**
 * Holds the background and QR code until the invitation name arrives. On failure or an error reply
 * only the error is logged and no poster is saved.
 */
final class InvitePosterCallback implements ApiClient.ResponseCallback {
    final Bitmap background;
    final Bitmap qrCode;
    final String inviteCodeText;
    InvitePosterCallback(Bitmap background,Bitmap qrCode,String inviteCodeText){
        this.background = background;
        this.qrCode = qrCode;
        this.inviteCodeText = inviteCodeText;
    }
    @Override
    public void onFailure(Call call,IOException e){
        Log.e("TAG","获取邀请名称失败",e);
    }

    @Override
    public void onSuccess(String jsonResponse) {
        JsonObject jsonResp = new Gson().fromJson(jsonResponse,JsonObject.class);
        int code = jsonResp.get("code").getAsInt();
        String msg = jsonResp.get("msg").getAsString();
        // 服务器报错时没有 data，与网络失败一样只记日志，不生成海报
        if (code != 1) {
            Log.e("TAG","获取邀请名称失败:"+msg);
            return;
        }
        JsonObject data = jsonResp.getAsJsonObject("data");
        // data and its Invitation_name key, with that capitalisation, must be present, or parsing
        // throws before any poster work.
        String inviteName = data.get("Invitation_name").getAsString();
        Utils.runOnUiThread(new PosterSaveTask(this,inviteName));
    }

}
