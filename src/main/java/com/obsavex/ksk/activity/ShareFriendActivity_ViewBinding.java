/*
 * Binds the views ShareFriendActivity uses from a root view into that activity's fields, and later
 * clears them. The constructor resolves the ids in source one after another. If any id is missing
 * or has the wrong type, it throws, and the fields after that one stay unset. Unbind reverses
 * this. It first drops its own reference to the activity and then sets each bound field to null. A
 * second call throws instead.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.sns.view.MediumBoldTextView;
import com.obsavex.ksk.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShareFriendActivity_ViewBinding implements Unbinder {
  /**
   * The only state this object holds. It is non-null from construction until the first unbind, and
   * null afterwards.
   */
  private ShareFriendActivity target;

  /**
   * Marked for the UI thread because it reads the view hierarchy under source, and that hierarchy
   * should only be touched from the main thread. Call it after the activity's layout has been set,
   * or the required lookups fail.
   */
  @UiThread
  public ShareFriendActivity_ViewBinding(ShareFriendActivity target, View source) {
    this.target = target;

    // Looked up without a cast, so only existence is checked here. Any view class at tv_top
    // satisfies the lookup.
    target.tvTop = Utils.findRequiredView(source, R.id.tv_top, "field 'tvTop'");
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.tvQmScale = Utils.findRequiredViewAsType(source, R.id.tv_qm_scale, "field 'tvQmScale'", TextView.class);
    target.tvQmScaleMax = Utils.findRequiredViewAsType(source, R.id.tv_qm_scale_max, "field 'tvQmScaleMax'", TextView.class);
    // The cast requires the view at this id to be a MediumBoldTextView or a subclass of it. A
    // plain TextView in the layout would make the constructor throw.
    target.tvQmScaleTip = Utils.findRequiredViewAsType(source, R.id.tv_qm_scale_tip, "field 'tvQmScaleTip'", MediumBoldTextView.class);
    target.tvQmScaleTipMax = Utils.findRequiredViewAsType(source, R.id.tv_qm_scale_tip_max, "field 'tvQmScaleTipMax'", MediumBoldTextView.class);
    target.llQmScale = Utils.findRequiredViewAsType(source, R.id.ll_qm_scale, "field 'llQmScale'", LinearLayout.class);
    target.tvQmMoney = Utils.findRequiredViewAsType(source, R.id.tv_qm_money, "field 'tvQmMoney'", TextView.class);
    target.tvQmMoneyTip = Utils.findRequiredViewAsType(source, R.id.tv_qm_money_tip, "field 'tvQmMoneyTip'", MediumBoldTextView.class);
    target.llQmMoney = Utils.findRequiredViewAsType(source, R.id.ll_qm_money, "field 'llQmMoney'", LinearLayout.class);
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    target.tvQmGo = Utils.findRequiredViewAsType(source, R.id.tv_qm_go, "field 'tvQmGo'", TextView.class);
    target.imgVTip = Utils.findRequiredViewAsType(source, R.id.imgV_tip, "field 'imgVTip'", ImageView.class);
    target.rlQmTop = Utils.findRequiredViewAsType(source, R.id.rl_qm_top, "field 'rlQmTop'", RelativeLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    // Cast to RecyclerView, so the layout element with id rl_qm must be a RecyclerView or a
    // subclass. Otherwise the constructor throws here.
    target.rlQm = Utils.findRequiredViewAsType(source, R.id.rl_qm, "field 'rlQm'", RecyclerView.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
    target.rlQmBottom = Utils.findRequiredViewAsType(source, R.id.rl_qm_bottom, "field 'rlQmBottom'", RelativeLayout.class);
    target.tvQmScaleMsg = Utils.findRequiredViewAsType(source, R.id.tv_qm_scale_msg, "field 'tvQmScaleMsg'", TextView.class);
    target.tvQmScaleMsgMax = Utils.findRequiredViewAsType(source, R.id.tv_qm_scale_msg_max, "field 'tvQmScaleMsgMax'", TextView.class);
    target.tvQmMoneyMsg = Utils.findRequiredViewAsType(source, R.id.tv_qm_money_msg, "field 'tvQmMoneyMsg'", TextView.class);
    target.tvMyNums = Utils.findRequiredViewAsType(source, R.id.tv_my_nums, "field 'tvMyNums'", TextView.class);
    target.tvMyMoney = Utils.findRequiredViewAsType(source, R.id.tv_my_money, "field 'tvMyMoney'", TextView.class);
    target.lnlyMoney = Utils.findRequiredViewAsType(source, R.id.lnly_money, "field 'lnlyMoney'", LinearLayout.class);
    target.tvNumsToday = Utils.findRequiredViewAsType(source, R.id.tv_nums_today, "field 'tvNumsToday'", TextView.class);
    target.tvNumsYesterday = Utils.findRequiredViewAsType(source, R.id.tv_nums_yesterday, "field 'tvNumsYesterday'", TextView.class);
    target.tvNumsSum = Utils.findRequiredViewAsType(source, R.id.tv_nums_sum, "field 'tvNumsSum'", TextView.class);
    target.lnlyNums = Utils.findRequiredViewAsType(source, R.id.lnly_nums, "field 'lnlyNums'", LinearLayout.class);
    target.rllyDetailTop = Utils.findRequiredViewAsType(source, R.id.rlly_detail_top, "field 'rllyDetailTop'", RelativeLayout.class);
    // The two radio buttons are bound as separate fields in addition to radioGroup above. The
    // activity can therefore reach them directly rather than through the group.
    target.rbMoney = Utils.findRequiredViewAsType(source, R.id.rb_money, "field 'rbMoney'", RadioButton.class);
    target.rbNum = Utils.findRequiredViewAsType(source, R.id.rb_num, "field 'rbNum'", RadioButton.class);
    target.llMyMuns = Utils.findRequiredViewAsType(source, R.id.ll_my_muns, "field 'llMyMuns'", LinearLayout.class);
    target.llMyMoney = Utils.findRequiredViewAsType(source, R.id.ll_my_money, "field 'llMyMoney'", LinearLayout.class);
    target.llNunsToday = Utils.findRequiredViewAsType(source, R.id.ll_nuns_today, "field 'llNunsToday'", LinearLayout.class);
    target.llNunsYesterday = Utils.findRequiredViewAsType(source, R.id.ll_nuns_yesterday, "field 'llNunsYesterday'", LinearLayout.class);
    target.llNunsSum = Utils.findRequiredViewAsType(source, R.id.ll_nuns_sum, "field 'llNunsSum'", LinearLayout.class);
    // Bound as the SmartRefreshLayout type from the com.scwang refresh library. The view at
    // swipeLayout must be that class for the cast to succeed.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    target.tvMyMoneyTip = Utils.findRequiredViewAsType(source, R.id.tv_my_money_tip, "field 'tvMyMoneyTip'", MediumBoldTextView.class);
    target.iv_rules = Utils.findRequiredViewAsType(source, R.id.iv_rules, "field 'iv_rules'", ImageView.class);
    // Last lookup. Because every earlier one throws on failure, reaching the end means every field
    // above is non-null.
    target.iv_export = Utils.findRequiredViewAsType(source, R.id.iv_export, "field 'iv_export'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version, or the fields listed here stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareFriendActivity target = this.target;
    // Guards against a repeated unbind. It throws IllegalStateException rather than clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so even if clearing is interrupted, a later unbind
    // still sees the bindings as gone.
    this.target = null;

    // Each bound field is set back to null in the same order it was assigned. After this, the
    // activity keeps no reference to its former views, and code reading these fields must handle
    // null.
    target.tvTop = null;
    target.backImg = null;
    target.titleLayout = null;
    target.tvQmScale = null;
    target.tvQmScaleMax = null;
    target.tvQmScaleTip = null;
    target.tvQmScaleTipMax = null;
    target.llQmScale = null;
    target.tvQmMoney = null;
    target.tvQmMoneyTip = null;
    target.llQmMoney = null;
    target.llTip = null;
    target.tvQmGo = null;
    target.imgVTip = null;
    target.rlQmTop = null;
    target.radioGroup = null;
    target.rlQm = null;
    target.tvEmptyTip = null;
    target.rlQmBottom = null;
    target.tvQmScaleMsg = null;
    target.tvQmScaleMsgMax = null;
    target.tvQmMoneyMsg = null;
    target.tvMyNums = null;
    target.tvMyMoney = null;
    target.lnlyMoney = null;
    target.tvNumsToday = null;
    target.tvNumsYesterday = null;
    target.tvNumsSum = null;
    target.lnlyNums = null;
    target.rllyDetailTop = null;
    target.rbMoney = null;
    target.rbNum = null;
    target.llMyMuns = null;
    target.llMyMoney = null;
    target.llNunsToday = null;
    target.llNunsYesterday = null;
    target.llNunsSum = null;
    target.swipeLayout = null;
    target.tvMyMoneyTip = null;
    target.iv_rules = null;
    // Final field. After it, neither this binding nor the activity refers to any view bound above.
    target.iv_export = null;
  }
}
