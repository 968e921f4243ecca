/*
 * Binds the activity's eleven view fields and its back button, then clears them in unbind. Each
 * field is looked up by id in source and cast to its declared type, so a missing or mistyped view
 * throws while binding, not later in the activity. The back button has no field: it only gets a
 * debounced click listener that calls target.back(), and the view is kept in backView so unbind
 * can detach that listener.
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
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.opensource.svgaplayer.SVGAImageView;

public class IntimImprintActivity_ViewBinding implements Unbinder {
  private IntimImprintActivity target;

  private View backView;

  @UiThread
  public IntimImprintActivity_ViewBinding(final IntimImprintActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewLove = Utils.findRequiredViewAsType(source, R.id.recyclerViewLove, "field 'recyclerViewLove'", RecyclerView.class);
    target.iv_head_left = Utils.findRequiredViewAsType(source, R.id.iv_head_left, "field 'iv_head_left'", CircleImageView.class);
    target.iv_head_right = Utils.findRequiredViewAsType(source, R.id.iv_head_right, "field 'iv_head_right'", CircleImageView.class);
    target.tv_intim = Utils.findRequiredViewAsType(source, R.id.tv_intim, "field 'tv_intim'", TextView.class);
    target.tv_d = Utils.findRequiredViewAsType(source, R.id.tv_d, "field 'tv_d'", TextView.class);
    target.tv_center_hint = Utils.findRequiredViewAsType(source, R.id.tv_center_hint, "field 'tv_center_hint'", TextView.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", GiftSurfaceView.class);
    target.img_svga = Utils.findRequiredViewAsType(source, R.id.img_svga, "field 'img_svga'", SVGAImageView.class);
    target.img_gif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'img_gif'", ImageView.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item, "field 'giftItemView'", GiftItemView.class);
    // The back view is looked up by id only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of clearing twice.
    IntimImprintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewLove = null;
    target.iv_head_left = null;
    target.iv_head_right = null;
    target.tv_intim = null;
    target.tv_d = null;
    target.tv_center_hint = null;
    target.imgGift = null;
    target.img_svga = null;
    target.img_gif = null;
    target.giftItemView = null;

    // The anonymous listener holds the activity, so removing it drops that reference along with
    // target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
