/*
 * Gives each RecyclerView row fixed left, top, right and bottom spacing in pixels, set once
 * through the constructor.
 */
package com.zenrira.yixun.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// 设置不同的上下左右内边距
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;

    /**
     * Arguments come in the order left, top, right, bottom, which differs from the order the
     * fields are declared in.
     */
    public MarginItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // super resets outRect to zero, so any side whose value is zero or negative gets no
        // spacing from the checks below.
        super.getItemOffsets(outRect, view, parent, state);

        if (left > 0) {
            outRect.left = left;
        }
        if (right > 0) {
            outRect.right = right;
        }
        if (top > 0) {
            outRect.top = top;
        }
        if (bottom > 0) {
            outRect.bottom = bottom;
        }
    }
}
