/*
 * Public and non-final, so callers may edit the list or replace it.
 */
package com.zenrira.yixun.newmod.ks.data;

import com.zenrira.yixun.newmod.ks.entity.TeamMember;

import java.util.ArrayList;
import java.util.List;

// 最近一次加载的团队成员
public class TeamData {
    public static List<TeamMember> teams = new ArrayList<>();
}
