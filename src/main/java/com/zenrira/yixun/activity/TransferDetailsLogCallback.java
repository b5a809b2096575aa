package com.zenrira.yixun.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.GoldTransfer;
import com.zenrira.yixun.curl.ApiClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * Handles one page request. refresh marks a pull-to-refresh or initial load.
 */
class TransferDetailsLogCallback implements ApiClient.ResponseCallback {

    final TransferDetailsActivity activity;
    final boolean refresh;

    TransferDetailsLogCallback(TransferDetailsActivity act, boolean r) {
        activity = act;
        refresh = r;
    }

    /**
     * Only a refresh load has a spinner to stop, so other failures change nothing.
     */
    public void onFailure(Call call, IOException e) {
        if (refresh) {
            activity.runOnUiThread(new TransferDetailsStopRefresh(this));
        }
    }

    public void onSuccess(String res) {
        Gson gson =new Gson();



        // Expects {"data":{"last_page":n,"data":[...]}}. Any missing key throws.
        JsonObject jsonObject = gson.fromJson(res, JsonObject.class);
        JsonObject data = jsonObject.get("data").getAsJsonObject();
        Log.i("TAG","onSuccess: data"+data);
        activity.lastPage = data.get("last_page").getAsInt();
        JsonArray jsonArray = data.get("data").getAsJsonArray();
        TransferDetailsListTypeToken listType =
                new TransferDetailsListTypeToken(this);
        List<GoldTransfer>  tempItems = gson.fromJson(jsonArray, listType.getType());
        // An empty page is the only signal that ends paging. lastPage is stored but not compared.
        if (tempItems.size() == 0){
            activity.hasMore = false;
        }
        Log.i("TAG","onSuccess: "+tempItems.size());
        //添加到列表
        activity.items.addAll(tempItems);
        // 在UI线程中刷新列表
        activity.runOnUiThread(new TransferDetailsRefreshTask(this));
    }
}
