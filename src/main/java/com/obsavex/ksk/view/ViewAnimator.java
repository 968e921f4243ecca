package com.obsavex.ksk.view;

import android.content.Context;
import android.view.View;

/**
 * Small view animations: a sideways shake, and a nudge that runs an action when it ends.
 */
public class ViewAnimator {

    public static void shake(Context context, final View view, final int millis) {
        view.animate().translationX(12f).setDuration(millis / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().translationX(0f).setDuration(millis / 2);
            }
        });
    }

    public static void animate(View view, Runnable onEnd) {
        view.animate().alpha(1f).setDuration(100).withEndAction(onEnd);
    }
}
