package com.obsavex.ksk.refoctbean;

/**
 * A voice call record.
 */
public class VoiceChatBean {

    private String duration;

    public String getDuration() {
        return duration;
    }
}
