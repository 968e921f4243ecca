package com.obsavex.ksk.utils;

/** Clock texts of the call screens. */
public class TimeUtils {

    private static final TimeUtils INSTANCE = new TimeUtils();

    /** Milliseconds left of the first-recharge offer seen in a call. */
    public static long remainMillis;

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    public static String formatCountdown(long millis) {
        return CountdownUtils.formatTime(millis);
    }

    public String formatSeconds(int seconds) {
        return CountdownUtils.formatTime(seconds * 1000L);
    }
}
