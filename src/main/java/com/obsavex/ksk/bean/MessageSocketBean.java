/*
 * Models one socket message as a generic envelope. The outer object holds the sender, the
 * recipient and a status. The nested DataBean holds the type, text, time, room and counters, and
 * its info is typed by T, so each message type can carry its own payload class.
 */
package com.obsavex.ksk.bean;

/**
 * A chat or room message as the socket sends it: the message, its sender and its recipient; info
 * is the payload of the message's type (image, voice, gift, ...).
 */
public class MessageSocketBean<T> {

    private DataBean<T> data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    /**
     * This status is separate from DataBean's own status, and both stay null until set.
     */
    private String status;

    public DataBean<T> getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public String getStatus() {
        return status;
    }

    public static class DataBean<T> {

        private String type;
        private String msg;
        private String create_at;
        /**
         * Counters such as diamond, heat and the points come as strings, so a caller parses them
         * before doing arithmetic.
         */
        private String diamond;
        private String heat;
        private String anchor_points;
        private String user_points;
        private String show_diamond;
        private String status;
        private String room_id;
        /**
         * T is fixed by the outer bean; for example, a MessageSocketBean<GiftSocketBean.DataBean>
         * yields a gift payload.
         */
        private T info;

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getCreate_at() {
            return create_at;
        }

        public String getDiamond() {
            return diamond;
        }

        public String getHeat() {
            return heat;
        }

        public String getAnchor_points() {
            return anchor_points;
        }

        public String getUser_points() {
            return user_points;
        }

        public String getShow_diamond() {
            return show_diamond;
        }

        public String getStatus() {
            return status;
        }

        public String getRoom_id() {
            return room_id;
        }

        public T getInfo() {
            return info;
        }
    }
}
