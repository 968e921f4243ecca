/*
 * Assigns the view with id local_video_layout in source to the target's localWindowLayout field,
 * and fails if that view is missing or is not a FrameLayout. unbind() clears the field and the
 * target, and a second unbind() throws.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsavex.ksk.R;

public class BeautySetActivityV2_ViewBinding implements Unbinder {
    private BeautySetActivityV2 target;

    @UiThread
    public BeautySetActivityV2_ViewBinding(BeautySetActivityV2 target, View source) {
        this.target = target;

        target.localWindowLayout = Utils.findRequiredViewAsType(source, R.id.local_video_layout, "field 'localWindowLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BeautySetActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.localWindowLayout = null;
    }
}
