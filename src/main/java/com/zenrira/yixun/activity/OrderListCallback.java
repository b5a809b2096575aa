package com.zenrira.yixun.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.GoodsOrderItem;
import com.zenrira.yixun.curl.ApiClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * Handles one page request. showRefresh says whether the swipe spinner must be stopped afterwards.
 */
class OrderListCallback implements ApiClient.ResponseCallback {
    final GoodsOrderNotActivity activity;
    final boolean showRefresh;

    OrderListCallback(GoodsOrderNotActivity activity, boolean showRefresh) {
        this.activity = activity;
        this.showRefresh = showRefresh;
    }

    @Override  // com.zenrira.yixun.curl.ApiClient.ResponseCallback
    public void onFailure(Call call, IOException ex) {
        if (this.showRefresh) {
            this.activity.runOnUiThread(new StopRefreshRunnable(this));
        }
    }

    @Override  // com.zenrira.yixun.curl.ApiClient.ResponseCallback
    public void onSuccess(String body) {
        Gson gson = new Gson();
        // Expects data.total, data.last_page and a data.data array. A missing key throws here.
        JsonObject dataJson = gson.fromJson(body, JsonObject.class).get("data").getAsJsonObject();
        int total = dataJson.get("total").getAsInt();
        this.activity.lastPage = dataJson.get("last_page").getAsInt();
        List<GoodsOrderItem> items = (List<GoodsOrderItem>)gson.fromJson(dataJson.get("data").getAsJsonArray(),
                new OrderListTypeToken(this).getType());
        // An empty page is the only thing that turns paging off.
        if(items.size() == 0) {
            this.activity.hasMore = false;
        }
        Log.i("TAG", "查看订单: data"+dataJson.toString());
        // The adapter is told about the new rows later, inside OrderUiUpdater on the UI thread.
        this.activity.orders.addAll(items);
        this.activity.runOnUiThread(new OrderUiUpdater(this, total));
    }
}
