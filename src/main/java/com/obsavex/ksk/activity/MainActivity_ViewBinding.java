/*
 * The constructor fills each listed MainActivity field from source at once and attaches the single
 * click handler; unbind clears exactly that set. The two run in that order, and unbind runs only
 * once.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;
import com.obsavex.ksk.R;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.XRadioGroup;

/**
 * Binds the home screen's views by id and routes clicks on last_avatar_bg to lastAvatarOnClick().
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View lastAvatarBgView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rbEntertainment = Utils.findRequiredViewAsType(source, R.id.entertainment_rb, "field 'rbEntertainment'", RadioButton.class);
    target.rbTongcheng = Utils.findRequiredViewAsType(source, R.id.tongcheng_rb, "field 'rbTongcheng'", RadioButton.class);
    target.rbMatch = Utils.findRequiredViewAsType(source, R.id.match_rb, "field 'rbMatch'", RadioButton.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.message_rb, "field 'rbMessage'", RadioButton.class);
    target.rbMy = Utils.findRequiredViewAsType(source, R.id.my_rb, "field 'rbMy'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.bottom_rg, "field 'radioGroup'", XRadioGroup.class);
    target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
    target.bottom_bg_view = Utils.findRequiredView(source, R.id.bottom_bg_view, "field 'bottom_bg_view'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.guidePageGame = Utils.findRequiredViewAsType(source, R.id.guide_page_game, "field 'guidePageGame'", ViewStub.class);
    target.rl_content_main = Utils.findRequiredViewAsType(source, R.id.rl_content_main, "field 'rl_content_main'", RelativeLayout.class);
    target.red_charge_banner = Utils.findRequiredViewAsType(source, R.id.red_charge_banner, "field 'red_charge_banner'", Banner.class);
    target.redDotTwo = Utils.findRequiredView(source, R.id.red_dot_two, "field 'redDotTwo'");
    target.redDotMatch = Utils.findRequiredView(source, R.id.match_dot, "field 'redDotMatch'");
    target.img_msg_count_avatar = Utils.findRequiredViewAsType(source, R.id.img_msg_count_avatar, "field 'img_msg_count_avatar'", CircleImageView.class);
    target.rl_last_avatar = Utils.findRequiredViewAsType(source, R.id.rl_last_avatar, "field 'rl_last_avatar'", RelativeLayout.class);
    target.messageCheckLayout = Utils.findRequiredViewAsType(source, R.id.message_check_layout, "field 'messageCheckLayout'", RelativeLayout.class);
    target.matchCheckLayout = Utils.findRequiredViewAsType(source, R.id.match_check_layout, "field 'matchCheckLayout'", RelativeLayout.class);
    // The description string names the method, for the error that is thrown if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.last_avatar_bg, "method 'lastAvatarOnClick'");
    lastAvatarBgView = view;
    // Butter Knife's debouncing listener ignores a second click that comes before the first has
    // been handled, so rapid taps call lastAvatarOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.lastAvatarOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.rbEntertainment = null;
    target.rbTongcheng = null;
    target.rbMatch = null;
    target.rbMessage = null;
    target.rbMy = null;
    target.radioGroup = null;
    target.redDot = null;
    target.bottom_bg_view = null;
    target.content = null;
    target.guidePageGame = null;
    target.rl_content_main = null;
    target.red_charge_banner = null;
    target.redDotTwo = null;
    target.redDotMatch = null;
    target.img_msg_count_avatar = null;
    target.rl_last_avatar = null;
    target.messageCheckLayout = null;
    target.matchCheckLayout = null;

    // The listener captures target, so it is removed before the view reference is dropped.
    lastAvatarBgView.setOnClickListener(null);
    lastAvatarBgView = null;
  }
}
