package com.obsavex.ksk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions a screen needs (by default the storage permission that sharing
 * and saving images need before Android 10, later versions need none) and reports the answer to
 * the callback, when there is one.
 */
public class CallPermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Activity activity;

    public CallPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /** Nothing of a request outlives its screen, so there is no saved state to take back. */
    public void init(Activity activity, Bundle savedInstanceState) {
    }

    public void requestPermission(PermissionCallback callback) {
        requestPermission(callback, STORAGE);
    }

    /** The camera and the microphone of a video call. */
    public void checkVideoPermission(PermissionCallback callback) {
        requestPermission(callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public void checkAlbumPermission(PermissionCallback callback) {
        requestPermission(callback);
    }

    public void requestPermission(PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            boolean needed = !STORAGE.equals(permission) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            if (needed && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** A fragment without a view that receives the permission answer. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
