package cn.jiguang.api;

import android.content.Context;

/** Stand-in for the JPush core: keeps whether it may wake the app. */
public class JCoreInterface {

    private static boolean wakeEnable;

    public static void setWakeEnable(Context context, boolean enabled) {
        wakeEnable = enabled;
    }
}
