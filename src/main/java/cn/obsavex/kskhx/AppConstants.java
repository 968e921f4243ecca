package cn.obsavex.kskhx;

/**
 * App-wide state shared between screens.
 */
public class AppConstants {

    /** The tag of the page now shown, and of the page a video screen belongs to. */
    public static String currentPageTag;
    public static String targetPageTag;
    /** The tag the home screen sets when its match tab is shown. */
    public static String defaultTag;
    /** Whether config-driven call pop-ups are held back on the nearby tab. */
    public static boolean nearbyPopupBlocked;
}
