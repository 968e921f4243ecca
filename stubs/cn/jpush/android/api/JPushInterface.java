package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush push service, which is not rebuilt here: it records that it was started. */
public class JPushInterface {

    private static boolean debug;
    private static Context context;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context appContext) {
        context = appContext;
    }
}
