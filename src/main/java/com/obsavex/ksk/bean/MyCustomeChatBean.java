/*
 * Holds one chat row in mutable form, so the same type serves rows read from history and rows
 * built from socket messages. It keeps the sender and recipient users, the message in MessageInfo,
 * an int row type exposed through getItemType, a request id, a tip type and a delivery status.
 * MessageInfo mirrors the socket message fields with setters, carries a generic payload and adds
 * the showTime flag. Every value except itemType and showTime is a string that stays null until
 * set.
 */
package com.obsavex.ksk.bean;

import cn.obsavex.kskhx.MultiItemEntity;

/**
 * One row of the chat list: who sent it to whom, its message, its row type and its delivery
 * status ("0" unread, "1" read, "2" failed, "3" resent). Parsed from the history and built from
 * socket messages.
 */
public class MyCustomeChatBean<T> implements MultiItemEntity {

    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    private MessageInfo data;
    /**
     * Defaults to 0 until setItemType is called, and getItemType returns it unchanged, so whoever
     * builds a row must set it to choose the row kind.
     */
    private int itemType;
    private String _request_id;
    private String tipType;
    /**
     * This is the row's delivery status, kept apart from MessageInfo's own status field.
     */
    private String status;

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
    }

    /**
     * Implements MultiItemEntity by returning the stored itemType with no mapping.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** The message itself; showTime marks a row that shows its time. */
    public static class MessageInfo<T> {
        private String msg;
        private String create_at;
        private String type;
        /**
         * Payload whose class depends on the message type; a caller reading it must use the same T
         * the row was built with.
         */
        private T info;
        private String anchor_points;
        private String user_points;
        private String show_diamond;
        private String status;
        /**
         * content and msg are separate fields, so setting one leaves the other unchanged.
         */
        private String content;
        private String diamond;
        /**
         * A primitive that starts false, so a row shows no time until setShowTime(true) is called.
         */
        private boolean showTime;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public T getInfo() {
            return info;
        }

        public void setInfo(T info) {
            this.info = info;
        }

        public String getAnchor_points() {
            return anchor_points;
        }

        public void setAnchor_points(String anchor_points) {
            this.anchor_points = anchor_points;
        }

        public String getUser_points() {
            return user_points;
        }

        public void setUser_points(String user_points) {
            this.user_points = user_points;
        }

        public String getShow_diamond() {
            return show_diamond;
        }

        public void setShow_diamond(String show_diamond) {
            this.show_diamond = show_diamond;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDiamond() {
            return diamond;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }
    }
}
