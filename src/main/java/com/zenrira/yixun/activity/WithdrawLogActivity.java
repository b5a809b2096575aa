/*
 * Lists withdrawal entries in the shared paged list. page and limit go into the query string, the
 * rows are read from data.data as Withdrawal objects, and WithdrawLogAdapter displays them.
 */
package com.zenrira.yixun.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.Withdrawal;
import com.zenrira.yixun.adapter.WithdrawLogAdapter;

import java.util.List;

/**
 * 提现记录：/api/ad/withdraw_log 分页，data.data 为本页记录。
 */
public class WithdrawLogActivity extends PagedListActivity<Withdrawal> {
    public WithdrawLogActivity() {
        super("提现记录");
    }

    @Override
    protected String url(int page, int limit) {
        return "/api/ad/withdraw_log?page=" + page + "&limit=" + limit;
    }

    @Override
    protected List<Withdrawal> parse(Gson gson, JsonObject json) {
        // The TypeToken keeps the List<Withdrawal> element type, which a plain List.class would
        // lose to erasure.
        return gson.fromJson(json.getAsJsonObject("data").get("data"), new TypeToken<List<Withdrawal>>() {}.getType());
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<Withdrawal> items) {
        return new WithdrawLogAdapter(this, items);
    }
}
