/*
 * Logs each argument on its own line as ***【value】 under tag YX. The banner logs once when the
 * class loads.
 */
package com.zenrira.yixun.utils;

import android.util.Log;

import java.util.Arrays;

public class LogUtils {

    static {
        Log.i("YX", "****** XXS18-START-LOG ******\n");
    }

    public static void log(Object... show) {
        StringBuffer sb = new StringBuffer();
        Arrays.stream(show).forEach(_item -> {
            sb.append("***【").append(_item).append("】\n");
        });
        Log.i("YX", sb.toString());
    }
}
