/*
 * A mutable pair of video URL and length, both plain strings that stay null until set. Being
 * Serializable, it can be carried as an Intent extra.
 */
package com.common.sns.bean;

import java.io.Serializable;

/**
 * A video to play: its URL and its length.
 */
public class MyVideoItemBean implements Serializable {

    private String videoUrl;
    private String videoTime;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
