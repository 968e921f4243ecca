package cn.obsavex.kskhx;

import android.content.Context;

/**
 * Start-up work of the app module after the SDKs are set up; this module has none beyond them.
 */
public class AppStarter {

    public static void init(Context context) {
    }
}
