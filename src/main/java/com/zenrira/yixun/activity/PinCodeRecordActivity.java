package com.zenrira.yixun.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.unity3d.scar.adapter.common.Utils;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.Item.InfoSummary;
import com.zenrira.yixun.adapter.PinCodeDetailsAdapter;
import com.zenrira.yixun.curl.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 核销记录：/api/goods/pin_code_log 分页，data.data 为本页记录，空页表示没有更多。
 */
public class PinCodeRecordActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private PinCodeDetailsAdapter adapter;
    private final List<InfoSummary> items = new ArrayList<>();
    private int pageSize = 20;
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean loading = false;

    private void loadData(boolean refresh) {
        loading = true;
        String url = "/api/goods/pin_code_log?page=" + currentPage + "&limit=" + pageSize;
        ApiClient.get(url, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                Gson gson = new Gson();
                JsonObject json = gson.fromJson(body, JsonObject.class);
                List<InfoSummary> page = gson.fromJson(json.getAsJsonObject("data").get("data").getAsJsonArray(),
                        new TypeToken<List<InfoSummary>>() {}.getType());
                Utils.runOnUiThread(() -> {
                    if (refresh) {
                        items.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    hasMore = page.size() > 0;
                    items.addAll(page);
                    adapter.notifyDataSetChanged();
                    loading = false;
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Utils.runOnUiThread(() -> {
                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_code_record);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            currentPage = 1;
            loadData(true);
        });
        RecyclerView recyclerView = findViewById(R.id.pin_code_log_list);
        adapter = new PinCodeDetailsAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // 向下滑到底部时加载下一页
                if (dy > 0 && hasMore && !loading && !rv.canScrollVertically(1)) {
                    currentPage++;
                    loadData(false);
                }
            }
        });
        loadData(true);
    }
}
