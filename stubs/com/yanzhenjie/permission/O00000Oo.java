package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the permission library's check: whether the app holds the permission.
 */
public class O00000Oo {

    public static boolean O000000o(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
