package com.obsavex.ksk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for the storage permission that sharing and saving images need before Android 10 (later
 * versions need none), and reports the answer.
 */
public class CallPermissionHelper {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private final Activity activity;

    public CallPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(PermissionCallback callback) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 29 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
        fragment.requestPermissions(new String[]{permission}, 1);
    }

    /** A fragment without a view that receives the permission answer. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commit();
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
