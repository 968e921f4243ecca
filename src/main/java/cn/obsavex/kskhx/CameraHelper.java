package cn.obsavex.kskhx;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera set-up for preview screens: sensor orientation, display rotation, preview parameters and
 * the preview size.
 */
public class CameraHelper {

    public static int getCameraOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /** Turns the preview to match the screen; a front camera's preview is mirrored. */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        if (rotation == Surface.ROTATION_90) {
            degrees = 90;
        } else if (rotation == Surface.ROTATION_180) {
            degrees = 180;
        } else if (rotation == Surface.ROTATION_270) {
            degrees = 270;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /** NV21 frames, and continuous focus where the camera has it. */
    public static void configureParameters(Camera.Parameters parameters) {
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
    }

    /**
     * Sets the supported preview size nearest the preferred one (an exact match first) and returns
     * it as {width, height}; the preferred size when the camera lists none.
     */
    public static int[] chooseSize(Camera.Parameters parameters, int preferWidth, int preferHeight) {
        int[] best = {preferWidth, preferHeight};
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null && !sizes.isEmpty()) {
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                long diff = Math.abs((long) size.width * size.height - (long) preferWidth * preferHeight)
                        + Math.abs(size.width - preferWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = new int[]{size.width, size.height};
                }
            }
        }
        parameters.setPreviewSize(best[0], best[1]);
        return best;
    }
}
