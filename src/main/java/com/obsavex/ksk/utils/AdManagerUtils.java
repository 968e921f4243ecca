package com.obsavex.ksk.utils;

import android.content.Context;

/**
 * Sets up the ad SDK.
 */
public class AdManagerUtils {

    public static void init(Context context) {
    }
}
