/*
 * Turns dp into whole pixels with the display density of the given context, through one shared
 * instance.
 */
package com.obsavex.ksk.utils;

import android.content.Context;

/**
 * Converts dp to pixels.
 */
public class DensityUtils {

    private static final DensityUtils INSTANCE = new DensityUtils();

    public static DensityUtils getInstance() {
        return INSTANCE;
    }

    public int dp2px(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: 4.5 px gives 5 and -4.5 px gives -5.
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }
}
