/*
 * Shows the viewing history reported by the short-drama SDK as a three-column grid. onCreate binds
 * a VideoHomeAdapter to the activity's own list. Every onResume asks the SDK for the history again
 * and replaces that list in place, so the grid refreshes each time the user comes back, for
 * example after playing a drama.
 */
package com.zenrira.yixun.newmod.episode.active;

import android.os.Bundle;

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
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.common.CommonUtils;
import com.zenrira.yixun.newmod.episode.adapte.VideoHomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 观看历史：短剧 SDK 记录的历史，点击继续播放。
 */
public class DramaAnnalsDJXActivity extends AppCompatActivity {
    /**
     * Shared by reference with the adapter; it changes only by being cleared and refilled, never
     * reassigned.
     */
    private final List<DJXDrama> dramas = new ArrayList<>();
    private VideoHomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drama_annals_djx);
        CommonUtils.bindBackButton(this);
        RecyclerView annalsList = findViewById(R.id.annals_list);
        annalsList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoHomeAdapter(this, dramas);
        annalsList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once in onCreate, so entries added while another screen was in
        // front appear on return.
        DJXSdk.service().getDramaHistory(1, 100, new IDJXService.IDJXCallback<List<? extends DJXDrama>>() {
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
}
