package cn.jiguang.api.utils;

import android.content.Context;

/** Stand-in for the JPush core's data-collection consent switch: it keeps the setting. */
public class JCollectionAuth {

    private static boolean auth;

    public static void setAuth(Context context, boolean enabled) {
        auth = enabled;
    }
}
