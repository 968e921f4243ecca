package com.obsavex.ksk.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Sets up the ad SDK.
 */
public class AdManagerUtils {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    /** The ad SDK's manager. */
    public static TTAdManager get() {
        return AD_MANAGER;
    }

    public static void init(Context context) {
    }
}
