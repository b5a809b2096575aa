/*
 * Holds one announcement record that Gson fills from the JSON keys id, announcement and
 * textcontent, exposed through three read-only getters.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class Announcement {
    @SerializedName("id")
    private int id;
    @SerializedName("announcement")
    private String announcement;
    @SerializedName("textcontent")
    private String textContent;

    public String getAnnouncement() {
        return announcement;
    }

    public int getId() {
        return id;
    }

    public String getTextContent() {
        return textContent;
    }
}
