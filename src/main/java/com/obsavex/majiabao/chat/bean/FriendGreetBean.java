package com.obsavex.majiabao.chat.bean;

/**
 * One row of the greeting list: the other user and the last message.
 */
public class FriendGreetBean {

    private String avatar;
    private String nickname;
    private String last_msg;
    private String update_at;
    /** "1" for a quality anchor. */
    private String quality_anchor;
    /** Unread messages. */
    private String msg_count;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public String getMsg_count() {
        return msg_count;
    }
}
