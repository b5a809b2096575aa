/*
 * A user entry with nickname, avatar and time strings taken from the matching JSON keys, all
 * stored exactly as the server sends them.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class UserEntry {

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("time")
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }
}
