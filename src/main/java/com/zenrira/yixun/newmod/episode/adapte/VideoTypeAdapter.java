/*
 * Shows a row of type labels and tracks one selected position, coloured red while the rest stay
 * black. A tap stores the tapped position and rebinds every row, so the old and new selections
 * both recolour. It then tells the optional listener the label and its position.
 */
package com.zenrira.yixun.newmod.episode.adapte;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yxrj.dianshiying.R;

import java.util.List;

/**
 * 短剧分类横向标签，选中的标签为红色。
 */
public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.ViewHolder> {

    public interface OnTypeClickListener {
        void onTypeClick(String type, int position);
    }

    private final List<String> types;
    private final Context context;
    private final OnTypeClickListener listener;
    /**
     * Index of the red label, or -1 when nothing is selected yet, so no row matches.
     */
    private int selected;

    /**
     * selectFirst 为 true 时第一个标签默认选中；listener 可为 null。
     */
    public VideoTypeAdapter(List<String> types, Context context, boolean selectFirst, OnTypeClickListener listener) {
        this.types = types;
        this.context = context;
        // With selectFirst, the first label starts red without any tap and without a listener
        // call.
        this.selected = selectFirst ? 0 : -1;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.typeName.setText(types.get(position));
        holder.typeName.setTextColor(position == selected ? Color.RED : Color.BLACK);
        holder.typeName.setOnClickListener(v -> {
            // Taken from the holder at tap time; notifyDataSetChanged then rebinds all rows so
            // only this one stays red.
            selected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onTypeClick(types.get(selected), selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeName = itemView.findViewById(R.id.type_name);
        }
    }
}
