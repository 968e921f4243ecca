package com.obsavex.ksk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

/** The surface a large gift's effect plays on; it keeps the effect it plays. */
public class GiftSurfaceView extends SurfaceView {

    private String effect;

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String effect) {
        this.effect = effect;
        setVisibility(View.VISIBLE);
    }

    public String getEffect() {
        return effect;
    }
}
