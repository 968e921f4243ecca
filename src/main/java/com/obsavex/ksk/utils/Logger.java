/*
 * Thin wrappers over android.util.Log: debug and d write at debug level, log at info and e at
 * error.
 */
package com.obsavex.ksk.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
