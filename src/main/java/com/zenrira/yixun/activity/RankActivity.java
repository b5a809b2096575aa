/*
 * Lists ranking entries (type 1) in the shared paged list. The page number and limit go into the
 * query string, and RankAdapter displays the parsed UserProfile rows.
 */
package com.zenrira.yixun.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.UserProfile;
import com.zenrira.yixun.adapter.RankAdapter;

import java.util.List;

/**
 * 排行榜：/api/ad/rank type 1，data 是本页的数组。
 */
public class RankActivity extends PagedListActivity<UserProfile> {
    public RankActivity() {
        super("排行榜");
    }

    @Override
    protected String url(int page, int limit) {
        return "/api/ad/rank?type=1&page=" + page + "&limit=" + limit;
    }

    @Override
    protected List<UserProfile> parse(Gson gson, JsonObject json) {
        // Here the rows are the data array itself, not a nested data.data as in the log lists.
        return gson.fromJson(json.get("data"), new TypeToken<List<UserProfile>>() {}.getType());
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<UserProfile> items) {
        return new RankAdapter(this, items);
    }
}
