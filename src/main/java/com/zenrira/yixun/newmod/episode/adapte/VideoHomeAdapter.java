/*
 * Binds a list of SDK dramas to grid cells that show the title and a "共N集" episode count. The
 * adapter keeps the caller's list object, so callers change the rows by editing that list and
 * calling notifyDataSetChanged. A tap writes the drama into DramaPlayActivity's static field and
 * then starts that activity, which reads the field in onCreate.
 */
package com.zenrira.yixun.newmod.episode.adapte;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.yxrj.dianshiying.R;
import com.zenrira.yixun.newmod.episode.active.DramaPlayActivity;

import java.util.List;

/**
 * 短剧网格，点击打开 DramaPlayActivity 播放该剧。
 */
public class VideoHomeAdapter extends RecyclerView.Adapter<VideoHomeAdapter.ViewHolder> {
    private final Context context;
    private final List<DJXDrama> dramas;

    public VideoHomeAdapter(Context context, List<DJXDrama> dramas) {
        this.context = context;
        this.dramas = dramas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_home_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DJXDrama drama = dramas.get(position);
        holder.title.setText(drama.title);
        // drama.total goes through %s, so a total of 12 shows as 共12集.
        holder.total.setText(String.format("共%s集", drama.total));
        holder.itemView.setOnClickListener(v -> {
            // Must be set before startActivity, because the started activity reads the drama from
            // this field and not from the intent.
            DramaPlayActivity.drama = drama;
            context.startActivity(new Intent(context, DramaPlayActivity.class));
        });
    }

    @Override
    public int getItemCount() {
        return dramas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView total;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.drama_title);
            total = itemView.findViewById(R.id.drama_total);
        }
    }
}
