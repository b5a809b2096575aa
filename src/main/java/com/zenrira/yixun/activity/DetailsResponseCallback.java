/*
 * Handles the reply to one gold-detail page request, parsing the JSON on the callback thread and
 * posting view work to the UI thread as a DetailsParseTask or, on error, a StopRefreshTask. The
 * refreshCount it records when created is what those tasks compare with the activity's current
 * count to drop replies from before a newer pull-to-refresh.
 */
package com.zenrira.yixun.activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.utils.ToastMaker;

import java.io.IOException;

import okhttp3.Call;

class DetailsResponseCallback implements ApiClient.ResponseCallback {

    final DzgoldDetailsActivity activity;
    final boolean refresh;
    final int refreshCount;

    DetailsResponseCallback(DzgoldDetailsActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
        this.refreshCount = activity.refreshCount;
    }
    @Override
    public void onSuccess(String responseData) {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(responseData, JsonObject.class);
        // Any code other than 1 counts as an error: msg is shown and the page number is stepped
        // back.
        if (jsonObject.get("code").getAsInt() != 1) {
            // 出错的回复不带 data：显示服务器的提示并停止刷新
            ToastMaker.create(activity, jsonObject.get("msg").getAsString()).show();
            this.activity.runOnUiThread(new StopRefreshTask(this));
            return;
        }
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
        int total = dataObject.get("total").getAsInt();
        // last_page is written onto the activity directly from this callback thread.
        this.activity.lastPage = dataObject.get("last_page").getAsInt();
        JsonArray dataArray = dataObject.get("data").getAsJsonArray();
        activity.runOnUiThread(
            new DetailsParseTask(this, total, gson, dataArray, dataObject));
    }
    @Override
    public void onFailure(Call call, IOException e) {
        // Only requests made with refresh set to true stop the spinner and step the page back
        // here.
        if(this.refresh){
            this.activity.runOnUiThread(new StopRefreshTask(this));
        }
    }
}
