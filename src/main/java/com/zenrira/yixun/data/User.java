/*
 * Holds a logged-in user's profile, balances and session data, filled by a long positional
 * constructor or left at defaults by the no-argument one. Most fields can only be read through
 * getters; lastSeen, userId, username and avatar are the only ones with setters. toString prints a
 * fixed subset of identity and session fields.
 */
package com.zenrira.yixun.data;

public class User {
    String token;
    int userId;
    String username;
    String nickname;
    String mobile;
    String avatar;
    int overGold;
    String bio;
    int stores;
    String alipayAccount;
    String cycleTime;
    String alipayName;
    int notifyList;
    int constraint;
    /**
     * The constructor does not set this; it stays 0 until setLastSeen is called.
     */
    long lastSeen;
    float gold;
    int inviterId;
    int requestsNumber;
    int banTime;
    int identity;
    float subsidyGold;
    int signinDays;
    /**
     * secret and signature are the only private fields, so package code must use their getters,
     * while the rest can be read directly.
     */
    private String secret;
    int lastSigninTime;
    int adNum;
    int expireTime;
    String oaid;
    String salt;
    String invitationCode;
    private String signature;
    int expiresIn;
    int whitelist;
    /**
     * Takes thirty-one positional parameters in an order unlike the field list, and lastSeen is
     * the only field without one; swapping two same-typed neighbours such as expireTime and
     * expiresIn still compiles.
     */
    public User(int userId, String username, String nickname, String salt, String mobile, String avatar, float gold, String token,
                int expireTime, int expiresIn, int overGold, String oaid, String invitationCode, int whitelist, String alipayAccount, String alipayName, int stores,
                int inviterId, int constraint, int requestsNumber, int banTime, int identity, int signinDays, int lastSigninTime, String secret, String signature, float subsidyGold, String bio, String cycleTime, int notifyList, int adNum) {
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.salt = salt;
        this.mobile = mobile;
        this.avatar = avatar;
        this.gold = gold;
        this.stores = stores;
        this.inviterId = inviterId;
        this.constraint = constraint;
        this.requestsNumber = requestsNumber;
        this.banTime = banTime;
        this.identity = identity;
        this.signinDays = signinDays;
        this.lastSigninTime = lastSigninTime;
        this.secret = secret;
        this.signature = signature;
        this.subsidyGold = subsidyGold;
        this.bio = bio;
        this.cycleTime = cycleTime;
        this.notifyList = notifyList;
        this.adNum = adNum;
        this.token = token;

        this.expireTime = expireTime;
        this.expiresIn = expiresIn;

        this.overGold = overGold;
        this.oaid = oaid;
        this.invitationCode = invitationCode;
        this.whitelist = whitelist;
        this.alipayAccount = alipayAccount;
        this.alipayName = alipayName;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRequestsNumber() {
        return requestsNumber;
    }
    public String getAlipayAccount() {
        return alipayAccount;
    }
    public String getAlipayName() {
        return alipayName;
    }

    public String getAvatar() {
        return avatar;
    }
    public int getBanTime() {
        return banTime;
    }
    public String getSignature() {
        return signature;
    }
    public int getConstraint() {
        return constraint;
    }
    /**
     * Boxes the primitive field, so the result is never null and reads 0 before setLastSeen runs.
     */
    public Long getLastSeen() {
        return lastSeen;
    }
    public String getCycleTime() {
        return cycleTime;
    }
    /**
     * gold and subsidyGold are floats while overGold is an int, so arithmetic that mixes them is
     * done in float.
     */
    public float getGold() {
        return gold;
    }
    public int getIdentity() {
        return identity;
    }

    public String getSecret() {
        return secret;
    }

    public String getMobile() {
        return mobile;
    }

    public int getNotifyList() {
        return notifyList;
    }

    public int getOverGold() {
        return overGold;
    }

    public int getInviterId() {
        return inviterId;
    }

    public String getSalt() {
        return salt;
    }

    public float getSubsidyGold() {
        return subsidyGold;
    }

    // 获取Token
    public String getToken() {
        return token;
    }

    // 获取用户ID
    public int getUserId() {
        return userId;
    }

    // 获取用户名
    public String getUsername() {
        return username;
    }

    public int getWhitelist() {
        return whitelist;
    }
    @Override
    public String toString() {
        // Prints only ten fields, from userId through expiresIn; bio, payout details and the other
        // balances do not appear.
        return "User [user_id=" + userId + ", username=" + username + ", nickname=" + nickname + ", salt=" + salt
                + ", mobile=" + mobile + ", avatar=" + avatar + ", gold=" + gold + ", token=" + token
                + ", expiretime=" + expireTime + ", expires_in=" + expiresIn + "]";
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

	/**
	 * Leaves every field at its Java default (null, 0 or 0.0f) until setters or package code fill
	 * it.
	 */
	public User() {
	}

    // Getters the callers use, joined to the fields handleLoginResponse fills
    public String getInvitationCode() { return invitationCode; } // invitation_code
    public int getSigninDays() { return signinDays; } // sign_in
    public int getLastSigninTime() { return lastSigninTime; } // sign_in_time
    /**
     * getIdentity returns the same field, so the two can never differ.
     */
    public int getSource() { return identity; } // no "source" key: identity
}
