/*
 * Static lookups that read package info, display metrics, audio mode and connectivity from the
 * system services of the given Context. Each package lookup catches NameNotFoundException and
 * returns "" or 0 instead of throwing.
 */
package cn.obsavex.kskhx;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.obsavex.ksk.MyApplication;

/**
 * The package's channel (manifest meta-data UMENG_CHANNEL), version name and network state, the
 * screen's size, and the device's call and foreground state.
 */
public class AppInfoUtil {

    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both give "".
            return metaData == null ? "" : metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static long getVersionCode(Context context) {
        try {
            // The int versionCode is widened to long; 0 stands for a failed lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getScreenWidth(Context context) {
        // Metrics width follows the current orientation and may leave out system bars, unlike
        // getScreenSize.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Whether a phone or VoIP call holds the audio. */
    public static boolean isInCall(Context context) {
        int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
        // MODE_IN_COMMUNICATION is the mode VoIP calls set, so both phone and VoIP calls count; a
        // ringing phone (MODE_RINGTONE) does not.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static boolean isForeground(Context context) {
        // Foreground is simply the negation of MyApplication's background check.
        return !MyApplication.isAppInBackground(context);
    }

    /** The display's full size in pixels. */
    public static Point getScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both report false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
