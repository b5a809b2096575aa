/*
 * Provides a rounded floating container that the user drags within its parent and that snaps to
 * the left or right edge on release. Drag limits come from the parent's size after layout.
 * onInterceptTouchEvent moves the view on every event and swallows the release only after real
 * dragging.
 */
package com.zenrira.yixun.splash;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DraggableFloatView extends FrameLayout {

    /** 按下时手指与控件的坐标差 */
    private float offsetX, offsetY;
    /** 可移动的x最大值 */
    private int maxX;
    /** 可移动的y最大值 */
    private int maxY;
    /** 距边的间距 */
    private int margin;

    // 误触点击的阈值（滑动超过则不触发）
    private float totalMoveX = 0;
    private float totalMoveY = 0;
    private final int touchSlop;

    public DraggableFloatView(Context context, int margin) {
        super(context);

        // 设置圆角
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        setBackgroundDrawable(drawable);

        // Android 5.0+ 启用裁剪到轮廓
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        }

        // 获取与控件的间距
        this.margin = margin;

        // 滑动的最小阈值
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 等待父布局测量完后获取
        post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) getParent();
                if (parent == null) return;
                // The limits leave margin at the far edges. For example, a parent 1080 wide with a
                // view 200 wide and margin 20 gives maxX 860.
                int width = parent.getWidth();
                int height = parent.getHeight();
                // 底部可移动的y最大值
                maxY = height - getHeight() - margin;
                // 左右侧可移动的x最大值
                maxX = width - getWidth() - margin;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events pass through here on their way to children. Only an ACTION_UP after a drag is
        // intercepted, which sends the child ACTION_CANCEL instead of the release.
        switch (ev.getAction()){
            // 按下
            case MotionEvent.ACTION_DOWN:
                // The grab point is the view position minus the raw finger position. For example,
                // a view at x 100 and a finger at 130 give -30, so the view keeps its place under
                // the finger.
                offsetX = getX() - ev.getRawX();
                offsetY = getY() - ev.getRawY();
                totalMoveX = 0;
                totalMoveY = 0;
                break;
            // 拖动
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX() + offsetX;
                float y = ev.getRawY() + offsetY;
                // 累加每次滑动过的距离（绝对值）
                totalMoveX += Math.abs(x - getX());
                // Distance is measured against the current position before clamping, so pushing
                // past an edge still counts as movement.
                totalMoveY += Math.abs(y - getY());
                // 限制移动距离在屏幕内
                if (x < margin) {
                    x = margin;
                } else if (x > maxX) {
                    x = maxX;
                }
                if (y < margin) {
                    y = margin;
                } else if (y > maxY) {
                    y = maxY;
                }
                // 动画移动动作
                animate().x(x).y(y).setDuration(0).start();
                break;
            // 松开
            case MotionEvent.ACTION_UP:
                float x1 = ev.getRawX() + offsetX;
                // Doubling compares the left position with half of maxX. With maxX 860, x 500
                // becomes 1000 and snaps right, while x 400 becomes 800 and snaps left to margin.
                x1 *= 2;
                // 超过一半数则移至右侧否则左侧
                if (x1 > maxX) {
                    x1 = maxX;
                } else {
                    x1 = margin;
                }
                animate().x(x1).setDuration(0).start();
                // 只要总滑动距离超过阈值，就吞事件
                if (totalMoveX > touchSlop || totalMoveY > touchSlop) {
                    return true; // 吞事件，不传递给 child
                }
                break;
        }
        // Releases within the slop, and all DOWN and MOVE events, fall to the default so taps
        // still reach the child.
        return super.onInterceptTouchEvent(ev);
    }

}
