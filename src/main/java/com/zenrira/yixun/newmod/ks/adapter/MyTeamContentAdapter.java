/*
 * Shows team rows through MemberAdapter. The private constructor passes one list to
 * MemberAdapter's constructor and keeps that same list. setTeams clears and refills it in place
 * and then notifies the adapter.
 */
package com.zenrira.yixun.newmod.ks.adapter;

import android.content.Context;

import com.zenrira.yixun.adapter.MemberAdapter;
import com.zenrira.yixun.data.User;
import com.zenrira.yixun.newmod.ks.entity.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队成员列表：成员行由 MemberAdapter 显示。
 */
public class MyTeamContentAdapter extends MemberAdapter {
    private final List<User> members;

    public MyTeamContentAdapter(Context context) {
        this(new ArrayList<>(), context);
    }

    private MyTeamContentAdapter(List<User> members, Context context) {
        super(members, context);
        this.members = members;
    }

    public void setTeams(List<TeamMember> teams) {
        members.clear();
        members.addAll(teams);
        notifyDataSetChanged();
    }
}
