/*
 * Renders a strip of type buttons in which at most one position is marked selected and drawn in
 * red. The adapter keeps only the selected index. A tap reports its row position through
 * OnTypeClickListener, but tapping does not move the highlight itself. The highlight changes only
 * through setSelectedPosition, which rebinds all rows so the old button turns black and the new
 * one red.
 */
package com.zenrira.yixun.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrira.yixun.utils.LogUtils;
import com.yxrj.dianshiying.R;

import java.util.List;

public class RankLogTypeAdapter extends RecyclerView.Adapter<RankLogTypeAdapter.ViewHolder> {
    private final List<String> typeNames;
    private OnTypeClickListener typeClickListener;
    /**
     * Starts at 0, so the first type is highlighted before setSelectedPosition is ever called.
     */
    private int selectedPosition = 0;

    public RankLogTypeAdapter(List<String> typeNames) {
        this.typeNames = typeNames;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        boolean isSelected = position == selectedPosition;
        holder.bind(typeNames.get(position), isSelected);
        // Reads back the state bind just set, so the colour matches isSelected; a recycled button
        // that was red goes back to black once it is no longer selected.
        if (holder.typeButton.isSelected()) {
            // 如果当前按钮被选中，字体颜色变为红色
            holder.typeButton.setTextColor(Color.RED);
        } else {
            // 否则，恢复默认颜色
            holder.typeButton.setTextColor(Color.BLACK);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rank_log_type_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * There is no bounds check: a position outside the list matches no row, so every button is
     * drawn black.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return typeNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button typeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // 设置根布局的背景颜色为透明
            itemView.setBackgroundColor(0x00000000); // 透明色
            typeButton = itemView.findViewById(R.id.rank_type);
            typeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeClickListener != null) {
                        // getAdapterPosition gives the row's index at tap time rather than at bind
                        // time, so it stays right after rebinding; while a layout is pending it
                        // can be RecyclerView.NO_POSITION (-1).
                        int position = getAdapterPosition();
                        typeClickListener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * Sets the label and the button's selected flag, which onBindViewHolder then reads to
         * choose the text colour.
         */
        public void bind(String typeName, boolean isSelected) {
            LogUtils.log("名称="+typeName+",bool="+isSelected);
            typeButton.setText(typeName);
            typeButton.setSelected(isSelected);
        }
    }
    /**
     * Receives the adapter position of the tapped button; with no listener set, taps do nothing
     * because the click handler checks for null.
     */
    public interface OnTypeClickListener {
        void onItemClick(int position);
    }

    // 允许设置点击监听器
    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
    }
}
