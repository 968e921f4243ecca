/*
 * build keeps the view in a static instance and moves it onto the content view of each activity as
 * that activity resumes. It detaches the view when that activity is destroyed. hide only makes the
 * view gone, and the class offers no way to show it again.
 */
package com.dk.floatingview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the dk floating-view library's manager: the built view floats over the content of
 * whichever activity is resumed, until it is hidden.
 */
public class FloatWindow {

    private static FloatWindow instance;

    private final DkFloatingView view;

    private FloatWindow(DkFloatingView view) {
        this.view = view;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatWindow get() {
        return instance;
    }

    public void setOnChildClickListener(DkFloatingView.OnChildClickListener listener) {
        view.setListener(listener);
    }

    /** Hides the floating view. */
    public void hide() {
        view.setVisibility(View.GONE);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private FrameLayout.LayoutParams params;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layout) {
            this.layoutRes = layout;
            return this;
        }

        public Builder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
            this.params = layoutParams;
            return this;
        }

        /** Builds the view and follows the resumed activity with it. */
        public void build() {
            final DkFloatingView floating = new DkFloatingView(context, layoutRes);
            floating.setLayoutParams(params);
            instance = new FloatWindow(floating);
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    if (floating.getParent() != null) {
                        ((ViewGroup) floating.getParent()).removeView(floating);
                    }
                    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floating);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (floating.getParent() == activity.findViewById(android.R.id.content)) {
                        ((ViewGroup) floating.getParent()).removeView(floating);
                    }
                }
            });
        }
    }
}
