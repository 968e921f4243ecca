package com.obsavex.ksk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface over a screen that full-screen gift animations are drawn on.
 */
public class GiftSurfaceView extends SurfaceView {

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
