/*
 * View binding for AboutUSExmineActivity. It assigns the version TextView, forwards debounced
 * back_img clicks to onViewClicked, and keeps that view so unbind can detach its listener. unbind
 * clears both the field and the listener.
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

public class AboutUSExmineActivity_ViewBinding implements Unbinder {
    private AboutUSExmineActivity target;

    private View backView;

    @UiThread
    public AboutUSExmineActivity_ViewBinding(final AboutUSExmineActivity target, View source) {
        this.target = target;

        View view;
        target.versionNameTv = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'versionNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUSExmineActivity target = this.target;
        // A second unbind throws, because the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.versionNameTv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
