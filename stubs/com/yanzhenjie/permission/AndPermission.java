package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the permission library's check: whether the app holds the permission.
 */
public class AndPermission {

    public static boolean hasPermissions(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
