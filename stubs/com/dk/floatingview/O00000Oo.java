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
public class O00000Oo {

    private static O00000Oo instance;

    private final DkFloatingView view;

    private O00000Oo(DkFloatingView view) {
        this.view = view;
    }

    public static Builder O000000o(Context context) {
        return new Builder(context);
    }

    public static O00000Oo O000000o() {
        return instance;
    }

    public void O000000o(DkFloatingView.O000000o listener) {
        view.setListener(listener);
    }

    /** Hides the floating view. */
    public void O00000Oo() {
        view.setVisibility(View.GONE);
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private FrameLayout.LayoutParams params;

        Builder(Context context) {
            this.context = context;
        }

        public Builder O000000o(int layout) {
            this.layoutRes = layout;
            return this;
        }

        public Builder O000000o(FrameLayout.LayoutParams layoutParams) {
            this.params = layoutParams;
            return this;
        }

        /** Builds the view and follows the resumed activity with it. */
        public void O000000o() {
            final DkFloatingView floating = new DkFloatingView(context, layoutRes);
            floating.setLayoutParams(params);
            instance = new O00000Oo(floating);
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
