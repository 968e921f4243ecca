/*
 * Shows an incoming call as a full-width strip at the top of the screen, drawn over other apps
 * through the window manager, naming the caller. One instance per process holds the application
 * context, the added view and the showing flag. show adds the strip only when none is up; a tap
 * removes it and then starts the answer screen with the call bean. hide removes the view if there
 * is one and always clears the flag.
 */
package com.obsavex.ksk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.activity.LiveCallAnswerActivity;
import com.obsavex.ksk.bean.LiveCallBean;

/**
 * The incoming call as a small window over other apps: it names the caller, and a tap opens the
 * answer screen. State 0 is idle, 1 showing.
 */
public class FloatingCallWindow {

    private static FloatingCallWindow instance;

    public boolean isShowing;
    private final Context context;
    private View view;

    private FloatingCallWindow(Context context) {
        // Holds the application context, so the long-lived singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first callers cannot create two windows; later calls ignore the context
     * they pass.
     */
    public static synchronized FloatingCallWindow getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingCallWindow(context);
        }
        return instance;
    }

    public static boolean hasOverlayPermission(Context context) {
        // Before Android M an overlay needs no runtime grant, so the check passes there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public int getState() {
        return isShowing ? 1 : 0;
    }

    public void show(final LiveCallBean bean) {
        // Prevents a second strip from being added while one is up.
        if (isShowing) {
            return;
        }
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.floating_call_text, bean.getFromUser().getNickname()));
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#CC222222"));
        text.setPadding(40, 30, 40, 30);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strip is removed first, so it does not stay over the answer screen.
                hide();
                Intent intent = new Intent(context, LiveCallAnswerActivity.class);
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("liveCallBean", bean);
                context.startActivity(intent);
            }
        });
        // Full width and content height. From Android O an overlay must use
        // TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE. Not focusable, so key input
        // stays with the app below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(text, params);
        view = text;
        isShowing = true;
    }

    public void hide() {
        if (view != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
            view = null;
        }
        isShowing = false;
    }
}
