package com.obsavex.ksk.bean;

/** The user on the other side of a call, as gifts and the WeChat offer address them. */
public class GiftAnchor {

    private final String uid;
    private final String nickname;

    public GiftAnchor(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
