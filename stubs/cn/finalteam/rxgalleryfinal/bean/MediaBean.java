package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

/**
 * Stand-in for the gallery library's picked-media item: a file's path, its size, its kind ("img"
 * or "video") and a video's length in milliseconds.
 */
public class MediaBean implements Serializable {

    private String path;
    private int width;
    private int height;
    private String kind;
    private int duration;

    /** Sets the path. */
    public void setOriginalPath(String path) {
        this.path = path;
    }

    /** Sets the width. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** Sets the height. */
    public void setHeight(int height) {
        this.height = height;
    }

    /** Sets the kind. */
    public void setMimeType(String kind) {
        this.kind = kind;
    }

    /** Sets the video length in milliseconds. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** The path. */
    public String getOriginalPath() {
        return path;
    }

    /** The compressed copy's path; the picker keeps none, so the path. */
    public String getThumbnailBigPath() {
        return path;
    }

    /** The width. */
    public int getWidth() {
        return width;
    }

    /** The height. */
    public int getHeight() {
        return height;
    }

    /** The kind. */
    public String getMimeType() {
        return kind;
    }

    /** The video length in milliseconds. */
    public int getDuration() {
        return duration;
    }
}
