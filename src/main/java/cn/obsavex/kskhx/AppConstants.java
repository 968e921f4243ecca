package cn.obsavex.kskhx;

/**
 * App-wide state shared between screens.
 */
public class AppConstants {

    /** The tag of the page now shown, and of the page a video screen belongs to. */
    public static String currentPageTag;
    public static String targetPageTag;
}
