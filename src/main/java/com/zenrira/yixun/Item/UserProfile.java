/*
 * Profile values from the server: nickname, avatar and all_show_ad_gold. The last is an int, so it
 * stays 0 when the key is missing.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    public int getAllShowAdGold() {
        return allShowAdGold;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    @SerializedName("all_show_ad_gold")
    int allShowAdGold;

    @SerializedName("nickname")
    String nickname;

    @SerializedName("avatar")
    String avatar;

}
