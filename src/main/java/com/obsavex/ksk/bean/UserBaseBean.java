/*
 * Holds a user's id, nickname, avatar, level, VIP and SVIP flags, user type, hobby and
 * quality-anchor flag as strings, each read through a getter; being Serializable, the whole object
 * can go through Java serialization.
 */
package com.obsavex.ksk.bean;

import java.io.Serializable;

/**
 * A user as messages and calls name them: the sender or recipient.
 */
public class UserBaseBean implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String is_vip;
    private String is_svip;
    private String user_type;
    private String hobby;
    private String quality_anchor;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getUser_type() {
        return user_type;
    }

    /**
     * Only the hobby has a default: a null reads as an empty string, while the other getters can
     * return null.
     */
    public String getHobby() {
        return hobby == null ? "" : hobby;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }
}
