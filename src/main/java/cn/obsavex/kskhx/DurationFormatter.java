package cn.obsavex.kskhx;

import java.util.Locale;

/**
 * Writes a length of time as minutes and seconds, such as 0:05.
 */
public class DurationFormatter {

    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
