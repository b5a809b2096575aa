package com.zenrira.yixun.fragment;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.ExamRecord;
import com.zenrira.yixun.curl.ApiClient;
import com.unity3d.scar.adapter.common.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

class GoodsListCallback implements ApiClient.ResponseCallback {
    final GoodsFragment goodsFragment;
    final boolean isRefresh;
    final int generation; // 发出请求时的列表重置次数

    GoodsListCallback(GoodsFragment goodsFragment, boolean isRefresh) {
        this.goodsFragment = goodsFragment;
        this.isRefresh = isRefresh;
        this.generation = goodsFragment.generation;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Utils works after the fragment left its activity; a failed next page is rolled back.
        Utils.runOnUiThread(new StopRefreshTask(this));
    }

    @Override
    public void onSuccess(String body) {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(body, JsonObject.class);
        // Expects data to be a paging object holding last_page and an inner data array.
        JsonObject data = jsonObject.get("data").getAsJsonObject();
        Log.i("TAG", "GoodsFragmenton: Successdata" + data);
        goodsFragment.lastPage = data.get("last_page").getAsInt();
        List<ExamRecord> afterGoodsList;
        afterGoodsList = gson.fromJson(data.get("data").getAsJsonArray(),
                new GoodsListTypeToken(this).getType());
        Log.i("TAG", "GoodsFragmenton:Success " + afterGoodsList.size());
        // Items are appended on the UI thread, and a refresh relies on refreshGoods having cleared
        // the list already.
        Utils.runOnUiThread(new NotifyAdapterTask(this, afterGoodsList));
    }
}
