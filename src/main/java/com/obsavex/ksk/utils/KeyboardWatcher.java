package com.obsavex.ksk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard shows or hides over an activity, and how tall it is. */
public class KeyboardWatcher {

    public interface KeyboardStateListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static void watch(Activity activity, KeyboardStateListener listener) {
        final View root = activity.getWindow().getDecorView();
        final Rect visible = new Rect();
        final int[] last = {0};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getHeight() - visible.bottom;
            // A covered strip of more than a sixth of the window is a keyboard, not a bar.
            int keyboard = height > root.getHeight() / 6 ? height : 0;
            if (keyboard != last[0]) {
                last[0] = keyboard;
                if (keyboard > 0) {
                    listener.onKeyboardShown(keyboard);
                } else {
                    listener.onKeyboardHidden(0);
                }
            }
        });
    }
}
