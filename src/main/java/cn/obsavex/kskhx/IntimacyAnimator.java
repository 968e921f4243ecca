package cn.obsavex.kskhx;

import android.view.View;

/**
 * The "heat went up" animation of the intimacy icon: it swells and settles back.
 */
public class IntimacyAnimator {

    public static void animate(final View view) {
        view.animate().scaleX(1.4f).scaleY(1.4f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(200);
            }
        });
    }
}
