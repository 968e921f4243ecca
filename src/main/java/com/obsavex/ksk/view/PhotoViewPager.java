/*
 * Adds nothing to ViewPager; the constructor only passes the layout attributes through.
 */
package com.obsavex.ksk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that pages zoomable photos.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
