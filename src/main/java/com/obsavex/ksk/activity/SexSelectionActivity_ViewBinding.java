/*
 * Looks up each view that SexSelectionActivity needs under a given root view and stores it in the
 * activity's fields, and clears those fields again on unbind. The constructor must finish before
 * the activity reads any of these fields. Unbind works once per instance; after it the activity's
 * bound fields are all null.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsavex.ksk.R;

public class SexSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; the first unbind sets it to null, which is how a
   * repeated call is detected.
   */
  private SexSelectionActivity target;

  @UiThread
  public SexSelectionActivity_ViewBinding(SexSelectionActivity target, View source) {
    this.target = target;

    // Each lookup searches source for the id, casts the view to the given class, and throws if the
    // id is absent; the quoted text names the field in that error.
    target.rlMan = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rlMan'", LinearLayout.class);
    target.rlWoman = Utils.findRequiredViewAsType(source, R.id.rl_woman, "field 'rlWoman'", LinearLayout.class);
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
    target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
    target.edt_channel = Utils.findRequiredViewAsType(source, R.id.edt_channel, "field 'edt_channel'", EditText.class);
      target.ll_channel = Utils.findRequiredViewAsType(source, R.id.ll_channel, "field 'll_channel'", LinearLayout.class);
      // Bound as a plain View with no cast, so any view type with this id is accepted.
      target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    // Once these are null, the activity no longer holds its views, and any later read of them
    // returns null.
    target.rlMan = null;
    target.rlWoman = null;
    target.ivMan = null;
    target.ivWoman = null;
    target.ivHint = null;
    target.back_img = null;
    target.divider = null;
    target.btn = null;
    target.title_tv = null;
    target.tv_channel = null;
    target.edt_channel = null;
      target.ll_channel = null;
      target.view_line = null;
  }
}
