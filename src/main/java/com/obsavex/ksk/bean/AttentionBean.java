package com.obsavex.ksk.bean;

/**
 * Result of a follow.
 */
public class AttentionBean {

    private String to_uid;

    public String getTo_uid() {
        return to_uid;
    }
}
