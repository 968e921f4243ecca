/*
 * Holds one burn-after-read item as parsed, with its price and duration kept as strings.
 */
package com.obsavex.ksk.bean;

/**
 * A burn-after-read image or video; status "0" is not yet opened.
 */
public class BurnAfterReadBean {

    private String image_url;
    private String video_url;
    private String video_time;
    private String coin;
    private String status;

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getCoin() {
        return coin;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is the only field with a setter, so it is the one value a caller can change after
     * parsing, such as away from "0".
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
