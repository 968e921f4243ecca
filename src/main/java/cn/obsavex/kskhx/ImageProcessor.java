package cn.obsavex.kskhx;

/**
 * Picks and processes images and videos.
 */
public class ImageProcessor {

    /** Receives what the user picked. */
    public interface MediaPickCallback {
        void onMediaPicked(MediaPickResult result);
    }
}
