package com.obsavex.ksk.utils;

import android.os.SystemClock;

/**
 * Tells a repeated tap within half a second from a new one.
 */
public class ClickUtil {

    private static long lastClick;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
