/*
 * Holds a context and a message and shows them as a short Toast posted through
 * Utils.runOnUiThread, either at once or after a delay.
 */
package com.zenrira.yixun.utils;

import android.content.Context;
import android.widget.Toast;

import com.unity3d.scar.adapter.common.Utils;

/**
 * 类描述:Toast
 */
public class ToastMaker {
    private Context context;
    private String message;

    public ToastMaker(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public static ToastMaker create(Context context, String message) {
        return new ToastMaker(context, message);
    }

    /**
     * Posts the same toast as show with a 500 ms delay. Each call shows another toast.
     */
    public void showDelayed() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }, 500);
    }

    // 主线程立即显示
    public void show() {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
