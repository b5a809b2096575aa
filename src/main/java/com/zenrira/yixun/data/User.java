package com.zenrira.yixun.data;

/**
 * The no-arg constructor leaves every field at its default: null for Strings and 0 for numbers.
 */
public class User {
    String token;
    int userId;
    String username;
    String nickname;
    String mobile;
    String avatar;
    int status;
    String bio;
    int vip;
    String address;
    String email;
    String city;
    int gender;
    int age;
    /**
     * No constructor sets this. It stays 0 until setLastSeen is called.
     */
    long lastSeen;
    float gold;
    int rank;
    int level;
    int points;
    int role;
    float balance;
    int group;
    private String secret;
    int vipLevel;
    int flags;
    int expireTime;
    String tag;
    String salt;
    String refreshToken;
    private String signature;
    int expiresIn;
    int version;
    /**
     * The parameter order differs from the field order. For example, salt is the fourth argument,
     * and token is the eighth. Callers must follow this list, not the field declarations.
     */
    public User(int userId, String username, String nickname, String salt, String mobile, String avatar, float gold, String token,
                int expireTime, int expiresIn, int status, String tag, String refreshToken, int version, String address, String city, int vip,
                int rank, int age, int level, int points, int role, int group, int vipLevel, String secret, String signature, float balance, String bio, String email, int gender, int flags) {
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.salt = salt;
        this.mobile = mobile;
        this.avatar = avatar;
        this.gold = gold;
        this.vip = vip;
        this.rank = rank;
        this.age = age;
        this.level = level;
        this.points = points;
        this.role = role;
        this.group = group;
        this.vipLevel = vipLevel;
        this.secret = secret;
        this.signature = signature;
        this.balance = balance;
        this.bio = bio;
        this.email = email;
        this.gender = gender;
        this.flags = flags;
        this.token = token;

        this.expireTime = expireTime;
        this.expiresIn = expiresIn;

        this.status = status;
        this.tag = tag;
        this.refreshToken = refreshToken;
        this.version = version;
        this.address = address;
        this.city = city;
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

    public int getLevel() {
        return level;
    }
    public String getAddress() {
        return address;
    }
    public String getCity() {
        return city;
    }

    public String getAvatar() {
        return avatar;
    }
    public int getPoints() {
        return points;
    }
    public String getSignature() {
        return signature;
    }
    public int getAge() {
        return age;
    }
    /**
     * Boxes the primitive field, so the result is never null. It is 0 when the value was never
     * set.
     */
    public Long getLastSeen() {
        return lastSeen;
    }
    public String getEmail() {
        return email;
    }
    public float getGold() {
        return gold;
    }
    public int getRole() {
        return role;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSecret() {
        return secret;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public int getStatus() {
        return status;
    }

    public int getRank() {
        return rank;
    }

    public String getSalt() {
        return salt;
    }

    public int getGroup() {
        return group;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public float getBalance() {
        return balance;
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

    public int getVersion() {
        return version;
    }
    @Override
    public String toString() {
        // Prints only the first ten constructor parameters, from userId up to expiresIn. All other
        // fields are left out.
        return "User [user_id=" + userId + ", username=" + username + ", nickname=" + nickname + ", salt=" + salt
                + ", mobile=" + mobile + ", avatar=" + avatar + ", gold=" + gold + ", token=" + token
                + ", expiretime=" + expireTime + ", expires_in=" + expiresIn + "]";
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

	public User() {
	}

    // Getters the callers use, joined to the fields handleLoginResponse fills
    public String getInvitationCode() { return refreshToken; } // invitation_code
    public int getSigninDays() { return group; } // sign_in
    public int getLastSigninTime() { return vipLevel; } // sign_in_time
    public int getSource() { return role; } // no "source" key: identity
}
