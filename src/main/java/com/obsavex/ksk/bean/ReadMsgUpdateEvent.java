package com.obsavex.ksk.bean;

/**
 * A read receipt: the user uid has read the messages sent to them.
 */
public class ReadMsgUpdateEvent {

    private String uid;

    public String getUid() {
        return uid;
    }
}
