package cn.finalteam.rxgalleryfinal.bean;

/**
 * Stand-in for RxGalleryFinal's picked media item: the file's original path.
 */
public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The original file path. */
    public String O00000o0() {
        return originalPath;
    }
}
