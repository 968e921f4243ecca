package com.obsavex.majiabao.socket.bean;

/**
 * The sender or receiver of a chat message.
 */
public class UserBaseBean {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
