/*
 * Holds one friend chat message: getItemType hands its stored type to a multi-type list to choose
 * the sent or received row, fromUser supplies the avatar, and MessageInfo holds the text with its
 * creation time in epoch seconds.
 */
package com.obsavex.majiabao.chat.bean;

import cn.obsavex.kskhx.MultiItemEntity;

import com.obsavex.majiabao.socket.bean.UserBaseBean;

/**
 * A friend chat message; its type picks the row (23 sent, 33 received text, ...).
 */
public class MyCustomeChatBean implements MultiItemEntity {

    private int itemType;
    private UserBaseBean fromUser;
    private MessageInfo data;

    @Override
    public int getItemType() {
        return itemType;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public MessageInfo getData() {
        return data;
    }

    public static class MessageInfo {

        /** Seconds since the epoch. */
        private String create_at;
        private String msg;

        public String getCreate_at() {
            return create_at;
        }

        public String getMsg() {
            return msg;
        }
    }
}
