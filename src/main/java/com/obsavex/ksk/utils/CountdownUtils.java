package com.obsavex.ksk.utils;

import java.util.Locale;

/** The app's running countdowns and their clock format. */
public class CountdownUtils {

    /** Seconds left until the red packet can be opened. */
    public static long redPackSeconds;
    /** Milliseconds left of the first-recharge offer. */
    public static long rechargeMillis;

    /** "mm:ss", or "hh:mm:ss" from an hour up. */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        return hours > 0 ? String.format(Locale.ROOT, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
