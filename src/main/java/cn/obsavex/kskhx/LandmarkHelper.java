package cn.obsavex.kskhx;

/**
 * Holds the tracked face landmarks of the latest frame in GL coordinates (-1..1), turned by the
 * camera orientation and mirrored for a front camera.
 */
public class LandmarkHelper {

    private float[] points;

    /** landmarks holds x,y pairs in pixels of a width×height frame. */
    public void update(float[] landmarks, int width, int height, int cameraOrientation, int cameraFacing) {
        points = new float[landmarks.length];
        boolean front = cameraFacing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            float x = landmarks[i] / width * 2 - 1;
            float y = 1 - landmarks[i + 1] / height * 2;
            for (int turn = 0; turn < cameraOrientation / 90; turn++) {
                float t = x;
                x = y;
                y = -t;
            }
            points[i] = front ? -x : x;
            points[i + 1] = y;
        }
    }

    public void release() {
        points = null;
    }
}
