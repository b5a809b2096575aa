/*
 * One gold transfer record mapped from the JSON keys gold_transfer, status, time and user_uid. All
 * four values stay strings, including status and user id, so callers compare or show them as text.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class GoldTransfer {

    public String getGoldTransfer() {
        return goldTransfer;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUserUid() {
        return userUid;
    }

    @SerializedName("gold_transfer")
    String goldTransfer;

    @SerializedName("status")
    String status;

    @SerializedName("time")
    String time;

    @SerializedName("user_uid")
    String userUid;
}
