package com.obsavex.ksk.bean;

/** A text pushed through the IM socket, with its sender. */
public class MessageSocketBean {

    private DataBean data;
    private UserBaseBean from_user;

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return from_user;
    }

    public static class DataBean {
        private String room_id;
        private String type;
        private String msg;

        public String getRoom_id() {
            return room_id;
        }

        public String getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }
    }
}
