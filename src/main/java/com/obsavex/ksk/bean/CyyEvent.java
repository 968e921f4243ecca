/*
 * Carries a chosen quick reply's content as strings: text, picture URL with width and height, and
 * voice URL with its length.
 */
package com.obsavex.ksk.bean;

/**
 * EventBus event: a quick reply was chosen (refreshCyyText, refreshCyyPic or refreshCyyVOICE) with its content.
 */
public class CyyEvent {

    private String message;
    private String text;
    private String picUrl;
    private String width;
    private String height;
    private String voiceUrl;
    private String voiceTime;

    public String getMessage() {
        return message;
    }

    /**
     * Only message can be set here; the content fields have getters alone.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getText() {
        return text;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceTime() {
        return voiceTime;
    }
}
