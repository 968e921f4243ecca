/*
 * Shows an alert with a dismiss button and a download button. The download button reads the URL
 * from AppConfig and copies that resource on a pool thread into upgrade.apk in the app cache. The
 * event carrying the file path is posted from the main thread, and only after the copy finishes
 * without an IOException. Both buttons close the alert as AlertDialog buttons do, and no progress
 * is reported.
 */
package com.obsavex.ksk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.AssetCopier;
import cn.obsavex.kskhx.ThreadPool;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Tells the user that a newer version of the app is out and, when asked, downloads its package
 * (AppConfig "serverDownloadUrl") into the cache and posts "requestPakageInstall" with the file's
 * path, which the home screen installs.
 */
public class UpgradeDialog extends AlertDialog {

    public UpgradeDialog(final Context context) {
        super(context);
        setTitle(R.string.upgrade_title);
        setMessage(context.getString(R.string.upgrade_message));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.dialog_ok), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.upgrade_download), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The application context is passed, so the background copy holds no reference to
                // the dialog's context after the dialog closes.
                download(context.getApplicationContext(), AppConfig.getInstance().getString("serverDownloadUrl", ""));
            }
        });
    }

    private static void download(final Context context, final String url) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The fixed file name means each download overwrites the previous file.
                final File apk = new File(context.getCacheDir(), "upgrade.apk");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    AssetCopier.copy(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a failed download nothing is posted, and whatever was written so far
                    // stays in the cache.
                    return;
                }
                // The event is posted on the main thread, so subscribers using EventBus's default
                // thread mode are called there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusBean<String> install = new EventBusBean<String>();
                        install.setMessage("requestPakageInstall");
                        install.setData(apk.getPath());
                        EventBus.getDefault().post(install);
                    }
                });
            }
        });
    }
}
