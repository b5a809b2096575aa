package com.zenrira.yixun.activity;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.GoldSummary;
import com.zenrira.yixun.curl.ApiClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * Handles one page request. refresh tells whether it came from pull-to-refresh or the first load.
 */
class SubsidygoldLogCallback implements ApiClient.ResponseCallback {

    final SubsidygoldActivity activity;
    final boolean refresh;

    SubsidygoldLogCallback(SubsidygoldActivity act, boolean r) {
        activity = act;
        refresh = r;
    }

    /**
     * Only refresh loads have a spinner to stop.
     */
    public void onFailure(Call call, IOException e) {
        if (refresh) {
            activity.runOnUiThread(new SubsidygoldStopRefresh(this));
        }
    }

    public void onSuccess(String res) {
        Gson gson =new Gson();



        // Expects {"data":{"last_page":n,"data":[...]}}. A missing key throws here.
        JsonObject jsonObject = gson.fromJson(res, JsonObject.class);
        JsonObject data = jsonObject.get("data").getAsJsonObject();
        activity.lastPage = data.get("last_page").getAsInt();
        JsonArray jsonArray = data.get("data").getAsJsonArray();
        SubsidygoldListTypeToken listType =
                new SubsidygoldListTypeToken(this);
        List<GoldSummary>  tempItems = gson.fromJson(jsonArray, listType.getType());
        // Only an empty page ends paging. lastPage is stored but never compared.
        if (tempItems.size() == 0){
            activity.hasMore = false;
        }
        Log.i("dong_", "onSuccess: " + data);
        Log.i("TAG","onSuccess: "+tempItems.size());
        //添加到列表
        activity.items.addAll(tempItems);
        // 在UI线程中刷新列表
        activity.runOnUiThread(new SubsidygoldRefreshTask(this));
    }
}
