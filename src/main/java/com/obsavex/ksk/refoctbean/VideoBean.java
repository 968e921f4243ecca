package com.obsavex.ksk.refoctbean;

/**
 * A video call record.
 */
public class VideoBean {

    private String duration;

    public String getDuration() {
        return duration;
    }
}
