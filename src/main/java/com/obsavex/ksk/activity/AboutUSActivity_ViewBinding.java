/*
 * View binding for AboutUSActivity. The constructor looks up required views by id, assigns them to
 * the activity's fields, and attaches debouncing click listeners that forward to the activity's
 * handler methods. It keeps the clicked views so unbind can detach their listeners later. unbind
 * then clears every field and may be called only once.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsavex.ksk.R;

public class AboutUSActivity_ViewBinding implements Unbinder {
    private AboutUSActivity target;

    private View feedBackView;

    private View contactUsView;

    private View backView;

    @UiThread
    public AboutUSActivity_ViewBinding(final AboutUSActivity target, View source) {
        this.target = target;

        View view;
        // feed_back_tv is both a bound field and a click target, so it is found as a plain View,
        // then cast for the field and kept for its listener. A missing required view throws with
        // the given description.
        view = Utils.findRequiredView(source, R.id.feed_back_tv, "field 'tvFeedBack' and method 'feedBack'");
        target.tvFeedBack = Utils.castView(view, R.id.feed_back_tv, "field 'tvFeedBack'", TextView.class);
        feedBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the feedback screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitle'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'tvVersionName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.contact_us_tv, "method 'contactUs'");
        contactUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.contactUs();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUSActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFeedBack = null;
        target.tvTitle = null;
        target.tvTag = null;
        target.tvVersionName = null;

        // Detaching the listeners stops the views from holding inner classes that still reference
        // the activity.
        feedBackView.setOnClickListener(null);
        feedBackView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
