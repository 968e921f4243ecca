/*
 * Wires FriendChatActivity to its layout. The constructor looks up forty-two views by id, casts
 * each to its field's type and stores it in the activity, then attaches debounced click listeners
 * to two more views. unbind() reverses this by nulling every field and detaching both listeners,
 * keeping the two clickable views in its own fields so it can reach them. Bind after the layout is
 * set, and unbind once, on the UI thread.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.obsavex.ksk.view.NoticeViewFlipperLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the chat screen's views by id and routes clicks on ticket_view_close to
 * cancelShowMsgCoinTips() and on tv_video_call to doCallVideo().
 */
public class FriendChatActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value afterwards marks the binding as released.
   */
  private FriendChatActivity target;

  /**
   * Kept only so unbind() can remove the click listener set on it.
   */
  private View closeTipsView;

  private View videoCallView;

  @UiThread
  public FriendChatActivity_ViewBinding(FriendChatActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendChatActivity_ViewBinding(final FriendChatActivity target, View source) {
    this.target = target;

    // Reused for each click-bound view before it is copied into its own field.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view is of
    // another class. A layout lacking one of these ids therefore fails here rather than later with
    // a null field, and the quoted string names the field in that message.
    target.lnlyReport = Utils.findRequiredViewAsType(source, R.id.lnly_report, "field 'lnlyReport'", LinearLayout.class);
    target.fragment_content = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragment_content'", FrameLayout.class);
    target.imgVReport = Utils.findRequiredViewAsType(source, R.id.imgV_report, "field 'imgVReport'", ImageView.class);
    target.messageCoinTipsLayout = Utils.findRequiredViewAsType(source, R.id.message_coin_tips_layout, "field 'messageCoinTipsLayout'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.rlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'rlMiddle'", LinearLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // The input box must be an EmojiEdittext in the layout, matching the declared field type.
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EmojiEdittext.class);
    target.tvMsgVipCoin = Utils.findRequiredViewAsType(source, R.id.vip_msg_coin_tv, "field 'tvMsgVipCoin'", TextView.class);
    target.tvMsgMorMalCoin = Utils.findRequiredViewAsType(source, R.id.normal_msg_coin_tv, "field 'tvMsgMorMalCoin'", TextView.class);
    target.tvSendVoice = Utils.findRequiredViewAsType(source, R.id.tv_send_voice, "field 'tvSendVoice'", TextView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.rl_intimacy = Utils.findRequiredViewAsType(source, R.id.rl_intimacy, "field 'rl_intimacy'", RelativeLayout.class);
    target.img_head_intimacy = Utils.findRequiredViewAsType(source, R.id.img_head_intimacy, "field 'img_head_intimacy'", ImageView.class);
    target.tv_chat_intimacy = Utils.findRequiredViewAsType(source, R.id.tv_chat_intimacy, "field 'tv_chat_intimacy'", TextView.class);
    target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.img_svga = Utils.findRequiredViewAsType(source, R.id.img_svga, "field 'img_svga'", SVGAImageView.class);
    target.img_gif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'img_gif'", ImageView.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tvFreeCall = Utils.findRequiredViewAsType(source, R.id.tv_free_call, "field 'tvFreeCall'", TextView.class);
    target.rllyFollow = Utils.findRequiredViewAsType(source, R.id.rlly_follow, "field 'rllyFollow'", RelativeLayout.class);
    target.ivFollow = Utils.findRequiredViewAsType(source, R.id.imgV_follow, "field 'ivFollow'", ImageView.class);
    target.tvCancelShowTips = Utils.findRequiredViewAsType(source, R.id.cancel_show_tip_tv, "field 'tvCancelShowTips'", TextView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    // The tv_cyy_* ids are bound to fields named ivCyy* as TextViews. The class passed here, not
    // the field name, decides what the layout must hold.
    target.ivCyyPic = Utils.findRequiredViewAsType(source, R.id.tv_cyy_pic, "field 'ivCyyPic'", TextView.class);
    target.ivCyyVoice = Utils.findRequiredViewAsType(source, R.id.tv_cyy_voice, "field 'ivCyyVoice'", TextView.class);
    target.ivCyyMessage = Utils.findRequiredViewAsType(source, R.id.tv_cyy_message, "field 'ivCyyMessage'", TextView.class);
    target.recyHellolanguage = Utils.findRequiredViewAsType(source, R.id.recy_hellolanguage, "field 'recyHellolanguage'", RecyclerView.class);
    target.friendChatBottomRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_bottom_rv, "field 'friendChatBottomRv'", RecyclerView.class);
    target.friendChatCyyRl = Utils.findRequiredViewAsType(source, R.id.friend_chat_cyy_rl, "field 'friendChatCyyRl'", RelativeLayout.class);
    // The view with id friend_chat_emoji_rv must be an EmojiBoard.
    target.friendChatEmjRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_emoji_rv, "field 'friendChatEmjRv'", EmojiBoard.class);
    target.friendChatRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_rv, "field 'friendChatRv'", RecyclerView.class);
    target.ivGift_ = Utils.findRequiredViewAsType(source, R.id.iv_gift_, "field 'ivGift_'", ImageView.class);
    // iv_send is likewise bound as a TextView.
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", TextView.class);
    target.img_chat_anchor_head = Utils.findRequiredViewAsType(source, R.id.img_chat_anchor_head, "field 'img_chat_anchor_head'", CircleImageView.class);
    target.img_chat_user_head = Utils.findRequiredViewAsType(source, R.id.img_chat_user_head, "field 'img_chat_user_head'", CircleImageView.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item, "field 'giftItemView'", GiftItemView.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", GiftSurfaceView.class);
    // findRequiredView only checks that the view exists, and the quoted method name appears in the
    // error if ticket_view_close is missing.
    view = Utils.findRequiredView(source, R.id.ticket_view_close, "method 'cancelShowMsgCoinTips'");
    closeTipsView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post has run on the
    // main thread. A fast double tap therefore calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final parameter, so this listener keeps a reference to the activity until
        // unbind() removes it.
        target.cancelShowMsgCoinTips();
      }
    });
    // Same pattern for tv_video_call, whose clicks go to doCallVideo().
    view = Utils.findRequiredView(source, R.id.tv_video_call, "method 'doCallVideo'");
    videoCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCallVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendChatActivity target = this.target;
    // Calling unbind() twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself drops the activity.
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on. Any later
    // use of them fails with NullPointerException.
    target.lnlyReport = null;
    target.fragment_content = null;
    target.imgVReport = null;
    target.messageCoinTipsLayout = null;
    target.refreshLayout = null;
    target.rlBottom = null;
    target.rlMiddle = null;
    target.ll = null;
    target.etInputContent = null;
    target.tvMsgVipCoin = null;
    target.tvMsgMorMalCoin = null;
    target.tvSendVoice = null;
    target.ivVoice = null;
    target.rl_intimacy = null;
    target.img_head_intimacy = null;
    target.tv_chat_intimacy = null;
    target.viewFlipperLayout = null;
    target.img_svga = null;
    target.img_gif = null;
    target.ivEmoji = null;
    target.tv_follow = null;
    target.tvFreeCall = null;
    target.rllyFollow = null;
    target.ivFollow = null;
    target.tvCancelShowTips = null;
    target.iv_next = null;
    target.ivBack = null;
    target.iv_bg = null;
    target.ivCyyPic = null;
    target.ivCyyVoice = null;
    target.ivCyyMessage = null;
    target.recyHellolanguage = null;
    target.friendChatBottomRv = null;
    target.friendChatCyyRl = null;
    target.friendChatEmjRv = null;
    target.friendChatRv = null;
    target.ivGift_ = null;
    target.ivSend = null;
    target.img_chat_anchor_head = null;
    target.img_chat_user_head = null;
    target.giftItemView = null;
    target.imgGift = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer refer to it.
    closeTipsView.setOnClickListener(null);
    closeTipsView = null;
    videoCallView.setOnClickListener(null);
    videoCallView = null;
  }
}
