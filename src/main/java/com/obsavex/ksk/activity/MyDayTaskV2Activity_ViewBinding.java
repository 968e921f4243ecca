/*
 * The constructor fills the task center's back button, title and three recycler views from source,
 * and fails if any id is missing. unbind nulls the same five fields and throws if it is called a
 * second time.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsavex.ksk.R;

/**
 * Wires the task center's view fields to the layout ids. unbind must run at most once.
 */
public class MyDayTaskV2Activity_ViewBinding implements Unbinder {
  private MyDayTaskV2Activity target;

  @UiThread
  public MyDayTaskV2Activity_ViewBinding(MyDayTaskV2Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the view to the given class, and throws if the id is
    // absent or the type does not match.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitle'", TextView.class);
    target.recyclerViewNew = Utils.findRequiredViewAsType(source, R.id.recyclerView_new, "field 'recyclerViewNew'", RecyclerView.class);
    target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recyclerView_day, "field 'recyclerViewDay'", RecyclerView.class);
    target.recyclerViewFl = Utils.findRequiredViewAsType(source, R.id.recyclerView_day_fl, "field 'recyclerViewFl'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDayTaskV2Activity target = this.target;
    // target is set to null on the first unbind, which marks the bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerViewNew = null;
    target.recyclerViewDay = null;
    target.recyclerViewFl = null;
  }
}
