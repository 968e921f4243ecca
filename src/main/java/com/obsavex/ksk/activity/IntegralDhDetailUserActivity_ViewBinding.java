/*
 * Binds the activity's views to its fields, wires the back image to back(), and undoes both in
 * unbind. The constructor looks up each required view in source by id and casts it to the field's
 * type. The back image is stored in imageView and also given a debounced click listener that calls
 * target.back(). unbind works once: it clears target first, nulls each bound field and removes the
 * click listener, so a second call throws IllegalStateException.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsavex.ksk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntegralDhDetailUserActivity_ViewBinding implements Unbinder {
  private IntegralDhDetailUserActivity target;

  private View backView;

  @UiThread
  public IntegralDhDetailUserActivity_ViewBinding(final IntegralDhDetailUserActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imageView' and method 'back'");
    target.imageView = Utils.castView(view, R.id.back_img, "field 'imageView'", ImageView.class);
    // Kept here so unbind can remove the listener after the activity's imageView field has been
    // cleared.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.swipeRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.swipeLayout2, "field 'swipeRefreshLayout2'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralDhDetailUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitle = null;
    target.recyclerView2 = null;
    target.swipeRefreshLayout2 = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
