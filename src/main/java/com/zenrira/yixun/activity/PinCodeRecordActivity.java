/*
 * Lists pin-code log entries in the shared paged list. page and limit go into the query string,
 * the rows are read from data.data as InfoSummary objects, and PinCodeDetailsAdapter displays
 * them.
 */
package com.zenrira.yixun.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.InfoSummary;
import com.zenrira.yixun.adapter.PinCodeDetailsAdapter;

import java.util.List;

/**
 * 核销记录：/api/goods/pin_code_log 分页，data.data 为本页记录。
 */
public class PinCodeRecordActivity extends PagedListActivity<InfoSummary> {
    public PinCodeRecordActivity() {
        super("核销记录");
    }

    @Override
    protected String url(int page, int limit) {
        return "/api/goods/pin_code_log?page=" + page + "&limit=" + limit;
    }

    @Override
    protected List<InfoSummary> parse(Gson gson, JsonObject json) {
        // The TypeToken keeps the List<InfoSummary> element type, which a plain List.class would
        // lose to erasure.
        return gson.fromJson(json.getAsJsonObject("data").get("data"), new TypeToken<List<InfoSummary>>() {}.getType());
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<InfoSummary> items) {
        return new PinCodeDetailsAdapter(this, items);
    }
}
