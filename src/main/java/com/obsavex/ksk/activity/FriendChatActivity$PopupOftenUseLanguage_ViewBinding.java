/*
 * Looks up three views under source by id and stores them in the popup's ivAdd, oftenLanguageRv
 * and tvSend fields. unbind() sets them back to null.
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
 * Binds the views of the often-used phrase popup held by FriendChatActivity.
 */
public class FriendChatActivity$PopupOftenUseLanguage_ViewBinding implements Unbinder {
  private FriendChatActivity.PopupOftenUseLanguage target;

  @UiThread
  public FriendChatActivity$PopupOftenUseLanguage_ViewBinding(FriendChatActivity.PopupOftenUseLanguage target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the stated class, and
    // the quoted text names the field in that error.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.oftenLanguageRv = Utils.findRequiredViewAsType(source, R.id.often_language_rv, "field 'oftenLanguageRv'", RecyclerView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendChatActivity.PopupOftenUseLanguage target = this.target;
    // A second unbind() throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdd = null;
    target.oftenLanguageRv = null;
    target.tvSend = null;
  }
}
