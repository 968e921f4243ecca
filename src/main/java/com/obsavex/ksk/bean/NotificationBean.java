/*
 * Tracks one sender's chat notification; because the class is Serializable, an instance can be put
 * in an Intent or Bundle.
 */
package com.obsavex.ksk.bean;

import java.io.Serializable;

/**
 * The chat notification of one sender: who, how many messages and the last message type.
 */
public class NotificationBean implements Serializable {

    private String uid;
    /**
     * The only numeric field, starting at 0. The setter replaces the count rather than adding to
     * it, so raising it from 2 means reading 2 and setting 3.
     */
    private int notificationNum;
    private String nickName;
    private String level;
    private String msgType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
