/*
 * One withdrawal record with money, gold, status text and creation-time text. All four are strings
 * mapped from their JSON keys, so nothing in this class parses or formats them.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class Withdrawal {

    public String getGold() {
        return gold;
    }

    public String getMoney() {
        return money;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getCreateTimeText() {
        return createTimeText;
    }

    @SerializedName("money")
    private String money;

    @SerializedName("createtime_text")
    private String createTimeText;

    @SerializedName("status_text")
    private String statusText;

    @SerializedName("gold")
    private String gold;
}
