package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

/**
 * Stand-in for the RxGalleryFinal media picker's picked item: a local file with its type, size,
 * duration and thumbnail path, under the accessor names the app's code calls.
 */
public class MediaBean implements Serializable {

    private String originalPath;
    private String thumbnailPath;
    private String mimeType;
    private int width;
    private int height;
    private int duration;

    /** The original (local) path. */
    public String O00000o0() {
        return originalPath;
    }

    public void O00000Oo(String path) {
        this.originalPath = path;
    }

    /** The thumbnail path. */
    public String O0000Oo0() {
        return thumbnailPath;
    }

    /** The type: "video" or "img". */
    public String O00000oo() {
        return mimeType;
    }

    public void O00000o0(String type) {
        this.mimeType = type;
    }

    public int O0000OoO() {
        return width;
    }

    public void O00000Oo(int width) {
        this.width = width;
    }

    public int O0000Ooo() {
        return height;
    }

    public void O000000o(int height) {
        this.height = height;
    }

    /** The duration in milliseconds. */
    public int O0000o00() {
        return duration;
    }

    public void O00000o0(int duration) {
        this.duration = duration;
    }
}
