package com.obsavex.ksk.bean;

import java.io.Serializable;

/**
 * A call invitation from the IM socket: its kind ("live.call" or "home.call"), the call and the
 * two users.
 */
public class LiveCallBean implements Serializable {

    private String liveCall;
    private DataBean data;
    private UserBean fromUser;
    private UserBean toUser;

    public String getLiveCall() {
        return liveCall;
    }

    public DataBean getData() {
        return data;
    }

    public UserBean getFromUser() {
        return fromUser;
    }

    public UserBean getToUser() {
        return toUser;
    }

    public static class DataBean implements Serializable {

        private String callId;

        public String getCallId() {
            return callId;
        }
    }

    public static class UserBean implements Serializable {

        private String uid;
        private String nickname;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
