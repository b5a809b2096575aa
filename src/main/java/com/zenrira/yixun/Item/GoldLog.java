/*
 * Same shape as a gold history entry: msg, gold and createtime map to string fields, so amounts
 * and times stay unparsed text.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class GoldLog {
    @SerializedName("msg")
    String msg;
    @SerializedName("gold")
    String gold;

    public String getCreateTime() {
        return createTime;
    }

    @SerializedName("createtime")
    String createTime;

    public String getGold() {
        return gold;
    }

    public String getMsg() {
        return msg;
    }
}
