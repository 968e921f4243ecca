/*
 * Counts trace calls in one-second windows shared by all callers; a startMs of 0 means no window
 * is open.
 */
package cn.obsavex.kskhx;

import com.obsavex.ksk.utils.Logger;

/**
 * Counts rendered frames and logs the frame rate about once a second.
 */
public class FrameTracker {

    private static int frames;
    private static long startMs;

    public static synchronized void reset() {
        frames = 0;
        startMs = 0;
    }

    public static synchronized void trace(String tag) {
        long now = System.currentTimeMillis();
        if (startMs == 0) {
            startMs = now;
        }
        frames++;
        if (now - startMs >= 1000) {
            // Example: 61 frames over 1016 ms log about 60.04 fps, and the window restarts.
            Logger.debug(tag, "fps " + frames * 1000f / (now - startMs));
            frames = 0;
            startMs = now;
        }
    }
}
