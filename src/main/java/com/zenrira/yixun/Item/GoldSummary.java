/*
 * Summary row with a gold amount, a gold_total value and a creation time, all kept as the strings
 * the JSON gives, so any arithmetic must parse them first.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class GoldSummary {
    public String getCreateTime() {
        return createTime;
    }

    @SerializedName("createtime")
    String createTime;

    public String getGold() {
        return gold;
    }

    public String getGoldTotal() {
        return goldTotal;
    }

    @SerializedName("gold")
    String gold;

    @SerializedName("gold_total")
    String goldTotal;
}
