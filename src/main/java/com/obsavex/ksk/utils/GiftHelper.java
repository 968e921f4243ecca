package com.obsavex.ksk.utils;

import android.content.Context;

/** Gift helper of a call screen; the screen creates it and its gift panel does the work. */
public class GiftHelper {

    public GiftHelper(Context context) {
    }
}
