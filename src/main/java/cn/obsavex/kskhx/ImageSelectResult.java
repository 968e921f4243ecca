package cn.obsavex.kskhx;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

/**
 * The images picked through {@link ImageProcessor#pickImage}, and whether the originals were asked
 * for.
 */
public class ImageSelectResult {

    private final List<MediaBean> mediaList;
    private final boolean original;

    public ImageSelectResult(List<MediaBean> mediaList, boolean original) {
        this.mediaList = mediaList;
        this.original = original;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    public boolean isOriginal() {
        return original;
    }
}
