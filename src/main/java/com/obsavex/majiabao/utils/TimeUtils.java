package com.obsavex.majiabao.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats chat times.
 */
public class TimeUtils {

    private static final TimeUtils INSTANCE = new TimeUtils();

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    /** A time in seconds since the epoch: "HH:mm" today, "MM-dd HH:mm" on other days. */
    public String getFriendChatTime(long seconds) {
        long millis = seconds * 1000L;
        String pattern = DateUtils.isToday(millis) ? "HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
