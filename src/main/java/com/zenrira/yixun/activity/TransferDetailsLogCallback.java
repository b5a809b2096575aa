/*
 * Handles the reply to one transfer details request. It parses the JSON, stores last_page and
 * whether more pages remain, then posts a TransferDetailsRefreshTask with the page to the
 * activity's UI thread. A network failure or a code other than 1 posts a
 * TransferDetailsStopRefresh instead. The refresh flag and a copy of refreshCount stay with the
 * callback, so those tasks can tell a refresh from a load-more and ignore replies that a later
 * refresh has replaced.
 */
package com.zenrira.yixun.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.GoldTransfer;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.utils.ToastMaker;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

class TransferDetailsLogCallback implements ApiClient.ResponseCallback {

    final TransferDetailsActivity activity;
    final boolean refresh;
    /**
     * Snapshot of the activity's refreshCount taken at construction. The posted tasks skip their
     * work when it no longer matches.
     */
    final int refreshCount;

    TransferDetailsLogCallback(TransferDetailsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
        this.refreshCount = activity.refreshCount;
    }

    /**
     * Stops the spinner and steps back a load-more page, so the next scroll asks for it again.
     */
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new TransferDetailsStopRefresh(this));
    }

    public void onSuccess(String res) {
        Gson gson =new Gson();



        // Expects {"code":1,"data":{"last_page":n,"data":[...]}}. Any missing key throws.
        JsonObject jsonObject = gson.fromJson(res, JsonObject.class);
        if (jsonObject.get("code").getAsInt() != 1) {
            // 出错的回复不带 data：显示服务器的提示并停止刷新
            ToastMaker.create(activity, jsonObject.get("msg").getAsString()).show();
            activity.runOnUiThread(new TransferDetailsStopRefresh(this));
            return;
        }
        JsonObject data = jsonObject.get("data").getAsJsonObject();
        Log.i("TAG","onSuccess: data"+data);
        activity.lastPage = data.get("last_page").getAsInt();
        JsonArray jsonArray = data.get("data").getAsJsonArray();
        TransferDetailsListTypeToken listType =
                new TransferDetailsListTypeToken(this);
        List<GoldTransfer>  pageItems = gson.fromJson(jsonArray, listType.getType());
        // An empty page stops load-more. Otherwise hasMore is left unchanged.
        if (pageItems.size() == 0){
            activity.hasMore = false;
        }
        Log.i("TAG","onSuccess: "+pageItems.size());
        // 在UI线程中添加到列表并刷新
        activity.runOnUiThread(new TransferDetailsRefreshTask(this, pageItems));
    }
}
