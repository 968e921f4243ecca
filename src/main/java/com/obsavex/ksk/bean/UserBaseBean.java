package com.obsavex.ksk.bean;

/**
 * A user as a message names it: uid, nickname and avatar.
 */
public class UserBaseBean {

    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
