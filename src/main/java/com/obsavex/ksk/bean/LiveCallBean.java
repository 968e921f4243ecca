package com.obsavex.ksk.bean;

import java.io.Serializable;

/**
 * A call invitation from the socket ("live.call" between two users, "home.call" from the lobby):
 * the call, its caller and its callee.
 */
public class LiveCallBean implements Serializable {

    private String liveCall;
    private DataBean data;
    private UserBaseBean fromUser;
    private UserBaseBean toUser;

    public String getLiveCall() {
        return liveCall;
    }

    public DataBean getData() {
        return data;
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public static class DataBean implements Serializable {

        private String callId;

        public String getCallId() {
            return callId;
        }
    }
}
