package com.obsavex.ksk.utils;

import android.content.Context;

/**
 * The floating call helper of a screen.
 */
public class FloatingCallHelper {

    public FloatingCallHelper(Context context) {
    }
}
