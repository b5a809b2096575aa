/*
 * Pairs a user's question with the admin's reply, filled from the userquestion and
 * adminreplycontent JSON keys into package-private fields.
 */
package com.zenrira.yixun.Item;

import com.google.gson.annotations.SerializedName;

public class Feedback {
    @SerializedName("userquestion")
    String userQuestion;

    public String getAdminReply() {
        return adminReply;
    }

    public String getUserQuestion() {
        return userQuestion;
    }

    @SerializedName("adminreplycontent")
    String adminReply;

}
