/*
 * Fetches one ranking list in a single request and shows it. onCreate sets the heading from
 * EventManager's type name, takes the type from EventManager and then calls loadRanks, which sends
 * limit, page and type. On success the parsed UserEntry rows are appended to rankItems, and a new
 * RankTypeAdapter with a bottom-margin decoration is installed on the UI thread. A failed request
 * changes nothing on screen.
 */
package com.zenrira.yixun.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.UserEntry;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.adapter.RankTypeAdapter;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.EventManager;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RankTypeActivity extends AppCompatActivity {

    private List<UserEntry> rankItems = new ArrayList<>();
    private RecyclerView rankRecyclerView;

    /**
     * Up to 2000 rows in one request; page stays 1, so no further pages are requested.
     */
    private int limit = 2000;
    private int page = 1;
    /**
     * Replaced from EventManager in onCreate before loadRanks reads it.
     */
    private int type = 1;

    public TextView rankTypeText;

    public void loadRanks() {

        String url = "/api/ad/rank?limit=" + this.limit + "&page=" + this.page + "&type=" + this.type;

        ApiClient.get(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                Log.i("TAG", "onSuccess: " + body);
                Gson gson = new Gson();

                JsonObject jsonApiResponse = gson.fromJson(body, JsonObject.class);
                Log.i("TAG", "onSuccess: " + jsonApiResponse);
                // The data field is read directly as the array of rows, and the code field is not
                // checked.
                JsonArray jsonArray = jsonApiResponse.get("data").getAsJsonArray();


                Log.i("TAG", "list: list" + jsonArray);
                Type typeOfT = new TypeToken<List<UserEntry>>() {
                }.getType();
                List<UserEntry> data = gson.fromJson(jsonArray, typeOfT);
                // Rows are appended, so each call to loadRanks adds to what is already listed.
                rankItems.addAll(data);
                Log.i("TAG", "ranks: " + rankItems);
                RankTypeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and the decoration are set inside runOnUiThread, so the
                        // views change only on the main thread.
                        RankTypeAdapter rankTypeAdapter = new RankTypeAdapter(RankTypeActivity.this, rankItems);
                        rankRecyclerView.setAdapter(rankTypeAdapter);
                        Resources res = getResources();
                        int marginBottom = res.getDimensionPixelSize(R.dimen.item_margin_bottom);
                        rankRecyclerView.addItemDecoration(new MarginItemDecoration(0, 0, 0, marginBottom));

                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_type);
        CommonUtils.bindBackButton(this);
        rankTypeText = findViewById(R.id.rank_type_text);
        rankTypeText.setText(EventManager.getInstance().getTypeName());
        // Must be set before loadRanks, which builds the URL from it.
        type = EventManager.getInstance().getType();
        Log.i("TAG", "onCreate: type:::" + type);
        rankRecyclerView = findViewById(R.id.rank_list);
        loadRanks();

    }
}
