package com.zenrira.yixun.newmod.ks.entity;

import com.zenrira.yixun.data.User;

/**
 * One row of /api/Identitylevel/teamlevel list.data: a User (userId, username, avatar, lastSeen in seconds).
 */
public class TeamMember extends User {
}
