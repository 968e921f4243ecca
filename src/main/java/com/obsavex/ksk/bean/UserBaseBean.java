package com.obsavex.ksk.bean;

import java.io.Serializable;

/** A user as the server sums one up: in a match, a room message or a gift. */
public class UserBaseBean implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    private String hobby;
    private String quality_anchor;
    private String is_vip;
    private String is_svip;
    private String level;
    private String user_type;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getHobby() {
        return hobby == null ? "" : hobby;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getLevel() {
        return level;
    }

    public String getUser_type() {
        return user_type;
    }
}
