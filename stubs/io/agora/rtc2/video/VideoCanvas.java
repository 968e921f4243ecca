package io.agora.rtc2.video;

import android.view.View;

/** Stand-in for Agora's video canvas: the view a stream is shown in, its render mode and uid. */
public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
