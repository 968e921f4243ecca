package com.tencent.bugly.crashreport;

import android.content.Context;

/** Stand-in for the Bugly crash-report service, not rebuilt here: keeps its app key. */
public class CrashReport {

    private static String appKey;

    public static void initCrashReport(Context context, String key, boolean debug) {
        appKey = key;
    }
}
