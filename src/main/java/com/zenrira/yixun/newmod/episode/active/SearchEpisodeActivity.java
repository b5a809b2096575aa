/*
 * Searches short dramas by the trimmed text of the SearchLayout's edit box and shows the hits in a
 * three-column grid. A tap on the search button runs search, whose callback clears and refills the
 * list that the VideoHomeAdapter shares. A tap on a result plays it through that adapter. Each
 * successful search replaces the previous results, and a failed one leaves them as they were.
 */
package com.zenrira.yixun.newmod.episode.active;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.vip.search.SearchLayout;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.newmod.episode.adapte.VideoHomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 短剧搜索：按输入的关键词通过短剧 SDK 搜索，结果点击即播放。
 */
public class SearchEpisodeActivity extends AppCompatActivity {
    private final List<DJXDrama> dramas = new ArrayList<>();
    private VideoHomeAdapter adapter;
    private EditText searchEdit;

    private void search() {
        // Trimming turns "  love  " into "love"; an empty box still sends an empty keyword. The
        // arguments 1 and 20 are passed unchanged on every search.
        DJXSdk.service().searchDrama(searchEdit.getText().toString().trim(), 1, 20,
                new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
                    @Override
                    public void onSuccess(List<? extends DJXDrama> list, @Nullable DJXOthers others) {
                        dramas.clear();
                        dramas.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull DJXError error) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_episode);
        CommonUtils.bindBackButton(this);
        SearchLayout searchLayout = findViewById(R.id.search_layout);
        // Kept as a field because search reads its text at click time, not here.
        searchEdit = searchLayout.getSearchEdit();
        RecyclerView resultList = findViewById(R.id.search_list);
        resultList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoHomeAdapter(this, dramas);
        resultList.setAdapter(adapter);
        findViewById(R.id.search_button).setOnClickListener(v -> search());
    }
}
