package com.obsavex.ksk.utils;

import java.util.Locale;

/**
 * The running countdowns shared between screens, and their display as hours, minutes and seconds.
 */
public class CountdownUtils {

    /** Seconds until the red pack can be claimed; 0 when it can. */
    public static long redPackSeconds;

    /** Milliseconds left on the first-charge offer. */
    public static long rechargeMillis;

    /** 3723000 ms gives "01:02:03". */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
