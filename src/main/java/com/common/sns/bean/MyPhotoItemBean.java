package com.common.sns.bean;

import java.io.Serializable;

/**
 * A photo of a user's album; album_status "1" may be viewed.
 */
public class MyPhotoItemBean implements Serializable {

    private String url;
    private String album_status;

    public String getUrl() {
        return url;
    }

    public String getAlbum_status() {
        return album_status;
    }
}
