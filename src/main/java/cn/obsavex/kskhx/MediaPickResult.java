/*
 * Holds a list of picked media beans. The list reference is stored and returned exactly as given.
 */
package cn.obsavex.kskhx;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.util.List;

/**
 * The media a user picked, in order.
 */
public class MediaPickResult {

    private final List<MediaBean> mediaList;

    public MediaPickResult(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }
}
