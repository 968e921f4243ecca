package com.tencent.tauth;

/** Stand-in for the Tencent QQ sign-in SDK: keeps the privacy-consent flag. */
public class Tencent {

    private static boolean permissionGranted;

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }
}
