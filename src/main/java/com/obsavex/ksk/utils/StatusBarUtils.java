/*
 * Recolours the status bar and sets the view's layout flags.
 */
package com.obsavex.ksk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Lets a screen's content reach under a transparent status bar.
 */
public class StatusBarUtils {

    public static void setTranslucent(View content) {
        // Only an activity context has a window to recolour; any other context gets just the
        // layout flags.
        if (content.getContext() instanceof Activity) {
            ((Activity) content.getContext()).getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // LAYOUT_FULLSCREEN draws the content under the status bar, and LAYOUT_STABLE keeps the
        // insets steady while bars show and hide.
        content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
