package cn.obsavex.kskhx;

import com.obsavex.ksk.utils.Logger;

/** Page analytics: the page on screen, as HttpClient.reportPage named it. */
public class PageTracker {

    private static String currentPage;

    static void onPageStart(String page) {
        currentPage = page;
        Logger.d("PageTracker", "start " + page);
    }

    public static void onPagePause() {
        Logger.d("PageTracker", "pause " + currentPage);
        currentPage = null;
    }
}
