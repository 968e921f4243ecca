package com.faceunity.wrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the FaceUnity renderer (a native face-tracking and beauty engine, not rebuilt here).
 * It keeps the items made from packages and the parameters set on them, and hands
 * the parameters back; it tracks no face and draws nothing, so a frame's output is its input
 * texture. It checks no licence, so set-up never reports one as valid.
 */
public class faceunity {

    private static final Map<Integer, Map<String, Double>> items = new HashMap<Integer, Map<String, Double>>();
    private static int nextItem = 1;

    public static String fuGetVersion() {
        return "stand-in";
    }

    /** Returns 0: the licence in the auth package is not verified. */
    public static int fuSetup(byte[] v3data, byte[] ardata, byte[] authpack) {
        return 0;
    }

    /** Returns a new item handle (never 0, which means no item). */
    public static synchronized int fuCreateItemFromPackage(byte[] data) {
        items.put(nextItem, new HashMap<String, Double>());
        return nextItem++;
    }

    public static synchronized int fuItemSetParam(int item, String name, double value) {
        Map<String, Double> params = items.get(item);
        if (params == null) {
            return 0;
        }
        params.put(name, value);
        return 1;
    }

    /** The value last set on the item, or 0 for an unknown item or parameter. */
    public static synchronized double fuItemGetParam(int item, String name) {
        Map<String, Double> params = items.get(item);
        Double value = params == null ? null : params.get(name);
        return value == null ? 0 : value;
    }

    public static synchronized void fuDestroyAllItems() {
        items.clear();
    }

    /** The GL context is gone; the stand-in holds no GL resources. */
    public static void fuOnDeviceLost() {
    }

    /** The camera changed; there is no tracking state to reset. */
    public static void fuOnCameraChange() {
    }

    /** Returns the number of faces found: none. */
    public static int fuTrackFace(byte[] img, int flags, int w, int h) {
        return 0;
    }

    /** Returns 0: no face, so {@code out} is left as it is. */
    public static int fuGetFaceInfo(int face, String name, float[] out) {
        return 0;
    }

    public static int fuIsTracking() {
        return 0;
    }

    /** Draws no avatar: returns 0, no texture. */
    public static int fuAvatarToTexture(float[] pupilPos, float[] expression, float[] rotation, float[] rotationMode,
                                        int flags, int w, int h, int frameId, int[] items, int isTracking) {
        return 0;
    }

    /** Renders the items over the frame: the stand-in draws nothing and returns the input texture. */
    public static int fuDualInputToTexture(byte[] img, int texId, int flags, int w, int h, int frameId, int[] items) {
        return texId;
    }
}
