package com.obsavex.majiabao.chat.bean;

/**
 * The logged-in user (data of api/User.Account/loginByPhone).
 */
public class UserInfoBean {

    private String token;
    private String uid;
    private String nickname;
    private String avatar;
    /** "1" or "2"; empty while no sex is chosen. */
    private String gender;
    /** "1" an anchor, "2" a user. */
    private String user_type;
    /** The coin balance; none sent is none held. */
    private String coin = "0";

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getCoin() {
        return coin;
    }
}
