package com.zenrira.yixun.newmod.ks.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One row of /api/Identitylevel/teamlevel list.data; createtime in seconds.
 */
public class TeamMember {
    @SerializedName("id")
    private int id;
    @SerializedName("username")
    private String username;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("createtime")
    private long createtime;

    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public long getCreatetime() { return createtime; }
}
