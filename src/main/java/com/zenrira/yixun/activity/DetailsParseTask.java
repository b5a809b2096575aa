/*
 * Applies one fetched page of gold detail records to DzgoldDetailsActivity on the UI thread.
 * DetailsResponseCallback builds it with the page's total and data array. run switches between the
 * loading, empty and list views, appends the parsed records to the activity's shared list, and
 * clears the activity's loading flag.
 */
package com.zenrira.yixun.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrira.yixun.Item.GoldLog;

import java.lang.reflect.Type;
import java.util.List;

class DetailsParseTask implements Runnable {
    final DetailsResponseCallback callback;
    final int total;
    final Gson gson;
    final JsonArray dataArray;
    final JsonObject dataObject;

    DetailsParseTask(DetailsResponseCallback callback, int total, Gson gson, JsonArray dataArray, JsonObject dataObject) {
        this.callback = callback;
        this.total = total;
        this.gson = gson;
        this.dataArray = dataArray;
        this.dataObject = dataObject;
    }

    @Override
    public void run() {
        // 刷新前发出的旧页不再追加
        if (this.callback.refreshCount != this.callback.activity.refreshCount) {
            return;
        }
        //核心逻辑
        Log.i("dong_电费明细", "查看订单: "+"总订单数量："+this.total );
        // total counts all records on the server, not this page, so a later empty page with a
        // total of 45 keeps the list visible and the empty-state view hidden.
        if(total > 0){
            Log.i("dong_电费明细", "查看订单: "+"总订单数量11："+this.total );
            this.callback.activity.progressBar.setVisibility(View.GONE);
            this.callback.activity.noRecordView.setVisibility(View.GONE);
            this.callback.activity.recyclerView.setVisibility(View.VISIBLE);
        }else{
            this.callback.activity.progressBar.setVisibility(View.GONE);
            this.callback.activity.noRecordView.setVisibility(View.VISIBLE);
        }

        // The type token keeps List<GoldLog> at runtime so Gson knows the element type of the
        // array.
        Type listType = new LogItemListTypeToken(this).getType();
        List<GoldLog> logItemList = gson.fromJson(this.dataArray, listType);
        // An empty page ends paging: the scroll listener asks for nothing more until a
        // pull-to-refresh sets hasMore back to true.
        if (logItemList.size() == 0) {
            this.callback.activity.hasMore = false;
        }
        Log.i("dong_电费明细", "查看订单: "+"data"+String.valueOf(this.dataObject));
        this.callback.activity.logItems.addAll(logItemList);
        if (this.callback.refresh) {
            this.callback.activity.refreshLayout.setRefreshing(false);
        }
        // The whole list is redrawn, and isLoading is cleared last so the next scroll can request
        // the following page.
        this.callback.activity.adapter.notifyDataSetChanged();
        this.callback.activity.isLoading = false;
    }
}
