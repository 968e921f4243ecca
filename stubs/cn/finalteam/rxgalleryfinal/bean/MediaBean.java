package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

/**
 * Stand-in for the gallery library's picked-media item: a file's path, its size, its kind ("img"
 * or "video") and a video's length in milliseconds. Names as the callers spell them.
 */
public class MediaBean implements Serializable {

    private String path;
    private int width;
    private int height;
    private String kind;
    private int duration;

    /** Sets the path. */
    public void O00000Oo(String path) {
        this.path = path;
    }

    /** Sets the width. */
    public void O00000Oo(int width) {
        this.width = width;
    }

    /** Sets the height. */
    public void O000000o(int height) {
        this.height = height;
    }

    /** Sets the kind. */
    public void O00000o0(String kind) {
        this.kind = kind;
    }

    /** Sets the video length in milliseconds. */
    public void O00000o0(int duration) {
        this.duration = duration;
    }

    /** The path. */
    public String O00000o0() {
        return path;
    }

    /** The compressed copy's path; the picker keeps none, so the path. */
    public String O0000Oo0() {
        return path;
    }

    /** The width. */
    public int O0000OoO() {
        return width;
    }

    /** The height. */
    public int O0000Ooo() {
        return height;
    }

    /** The kind. */
    public String O00000oo() {
        return kind;
    }

    /** The video length in milliseconds. */
    public int O0000o00() {
        return duration;
    }
}
