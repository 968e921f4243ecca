package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's view: a plain ImageView (no SVGA animation is rendered).
 */
public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
