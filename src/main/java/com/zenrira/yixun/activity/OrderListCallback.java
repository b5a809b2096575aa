/*
 * Receives the answer to one order-list request sent by GoodsOrderNotActivity.loadOrders. The
 * constructor records the activity's generation at that moment, and the runnables compare it later
 * to drop answers sent before a list reset. On success it parses total, last_page and the rows off
 * the UI thread and passes them to OrderUiUpdater. On failure it shows a toast and posts
 * StopRefreshRunnable.
 */
package com.zenrira.yixun.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.GoodsOrderItem;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.utils.ToastMaker;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

class OrderListCallback implements ApiClient.ResponseCallback {
    final GoodsOrderNotActivity activity;
    final boolean showRefresh;
    final int generation; // 发出请求时的列表重置次数

    OrderListCallback(GoodsOrderNotActivity activity, boolean showRefresh) {
        this.activity = activity;
        this.showRefresh = showRefresh;
        this.generation = activity.generation;
    }

    @Override  // com.zenrira.yixun.curl.ApiClient.ResponseCallback
    public void onFailure(Call call, IOException ex) {
        ToastMaker.create(this.activity, "网络请求失败").show();
        this.activity.runOnUiThread(new StopRefreshRunnable(this));
    }

    @Override  // com.zenrira.yixun.curl.ApiClient.ResponseCallback
    public void onSuccess(String body) {
        Gson gson = new Gson();
        // Expects {"data":{"total":n,"last_page":n,"data":[...]}}. A missing member makes get
        // return null, and the next call throws.
        JsonObject dataJson = gson.fromJson(body, JsonObject.class).get("data").getAsJsonObject();
        int total = dataJson.get("total").getAsInt();
        this.activity.lastPage = dataJson.get("last_page").getAsInt();
        List<GoodsOrderItem> items = gson.fromJson(dataJson.get("data").getAsJsonArray(),
                new OrderListTypeToken(this).getType());
        Log.i("TAG", "查看订单: data"+dataJson.toString());
        // The rows are added to orders and the adapter told about them in OrderUiUpdater on the
        // UI thread.
        this.activity.runOnUiThread(new OrderUiUpdater(this, total, items));
    }
}
