package com.obsavex.ksk.bean;

/**
 * Whether the user may write to a peer: "0" greet first, "1" open, "2" waiting for a reply.
 */
public class AnchorChatStatusBean {

    private String contactStatus;

    public String getContactStatus() {
        return contactStatus;
    }
}
