/*
 * Holds a voice message's duration, play status and URL as strings, each read and written through
 * a getter and a setter.
 */
package com.obsavex.ksk.refoctbean;

/**
 * A voice message; status "0" is not yet played.
 */
public class VoiceBean {

    private String voice_time;
    private String status;

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Unlike the other two fields, the URL is public, so callers can also set it directly without
     * the setter.
     */
    public String voice_url;

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }
}
