/*
 * Records, through Activity lifecycle callbacks, the public CTAG of whichever activity is resumed,
 * read by reflection, and serves it through get("CTAG"). Each resume writes the tag; a pause
 * clears it only when the pausing activity's tag is the stored one.
 */
package cn.obsavex.kskhx;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks the screen on top: "CTAG" is the public CTAG field of the resumed activity (such as
 * "MainActivity0"), "" when none is resumed or it has no CTAG. The Application registers it.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * ConcurrentHashMap rejects null values, which ctag never returns.
     */
    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Any key never written, CTAG before the first resume included, reads as "".
     */
    public String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    private static String ctag(Activity activity) {
        try {
            // getField finds only public fields, inherited ones included; a missing field or a
            // failed read falls to the catch and yields "".
            Object tag = activity.getClass().getField("CTAG").get(activity);
            return tag == null ? "" : tag.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        values.put("CTAG", ctag(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared with the stored tag so that a pause arriving after another activity's resume
        // leaves the newer tag in place; before any resume the stored value is null and never
        // matches.
        if (ctag(activity).equals(values.get("CTAG"))) {
            values.put("CTAG", "");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
