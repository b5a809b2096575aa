/*
 * Holds the current user's profile for the whole process and exposes some of its fields through
 * shortcut getters. The profile starts as a default User, so the getters work before setProfile
 * runs; setProfile swaps the whole object.
 */
package com.zenrira.yixun.manager;

import com.zenrira.yixun.data.User;

public class UserManager {
    private static UserManager instance;
    /**
     * Placeholder profile so the delegating getters have an object to read before any real profile
     * is set.
     */
    private User profile=new User(0,"","","","",
            "",0.0F,"",0,0,0,
            "","",1,"",
            "",0,0,0,0,0,0,
            0,0,"会员",
            "",0.0F,"普通","",0,1);
    private int status=0;
    // 私有构造函数
    private UserManager() {}

    // 获取单例实例
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }
    /**
     * The result comes from profile.getAlipayAccount().
     */
    public String getAlipayAccount(){
        return  profile.getAlipayAccount();
    }
    public String getAlipayName(){
        return  profile.getAlipayName();
    }
    public String getInvitationCode(){
        return  profile.getInvitationCode();
    }
    public User getProfile(){
        return profile;
    }
    public User getUserInfo(){
        // Returns the same object as getProfile.
        return getProfile();
    }
    public int getUserId(){
        return profile.getUserId();

    }
    public int getWhitelist(){
        return profile.getWhitelist();
    }
    public void setProfile(User profile){
        // Callers that cached the previous User keep the old object.
        this.profile=profile;
    }

}
