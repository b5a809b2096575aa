/*
 * Turns a Unix timestamp in seconds into yyyy-MM-dd HH:mm:ss text in the device's default time
 * zone.
 */
package com.zenrira.yixun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述:格式换时间戳
 */
public class DateFormatter {

    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp * 1000L); // 乘以1000是为了将秒转换为毫秒
        return sdf.format(date);
    }
}
