/*
 * Binds BurnAfterActivity's view fields by id and wires its back button, then undoes both on
 * unbind. The constructor looks up each required view in source, casts it to the field's type and
 * attaches a debouncing click listener to iv_back that calls target.back(). backView keeps that
 * view so unbind can detach the listener.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsavex.ksk.R;
import com.obsavex.ksk.view.BorderTextView;
import com.obsavex.ksk.view.PhotoViewPager;
import com.obsavex.ksk.view.TextureVideoView;

public class BurnAfterActivity_ViewBinding implements Unbinder {
  private BurnAfterActivity target;
  private View backView;

  @UiThread
  public BurnAfterActivity_ViewBinding(final BurnAfterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the text names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.iv_back, "field 'imgBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.iv_start = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'iv_start'", ImageView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.check_burn = Utils.findRequiredViewAsType(source, R.id.check_burn, "field 'check_burn'", CheckBox.class);
    target.burn_price_tv = Utils.findRequiredViewAsType(source, R.id.burn_price_tv, "field 'burn_price_tv'", BorderTextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mViewPager'", PhotoViewPager.class);
    target.ll_support_burn = Utils.findRequiredViewAsType(source, R.id.ll_support_burn, "field 'll_support_burn'", LinearLayout.class);
    target.texture_view = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'texture_view'", TextureVideoView.class);
    target.img_thumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'img_thumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BurnAfterActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.iv_start = null;
    target.tv_send = null;
    target.check_burn = null;
    target.burn_price_tv = null;
    target.mViewPager = null;
    target.ll_support_burn = null;
    target.texture_view = null;
    target.img_thumb = null;

    // Detaching the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
