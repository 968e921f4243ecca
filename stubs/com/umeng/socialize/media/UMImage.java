package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's share image: a URL and its thumbnail.
 */
public class UMImage {

    public final String url;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
