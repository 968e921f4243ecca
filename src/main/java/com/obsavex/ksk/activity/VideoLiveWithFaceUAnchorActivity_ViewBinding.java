/*
 * Connects a VideoLiveWithFaceUAnchorActivity to its inflated layout. The constructor looks up
 * each view by resource id under source, casts it, and stores it in a field of the activity. For
 * clickable or checkable views it also installs a listener that forwards to an activity method.
 * Views that get a listener are also kept in this object's own fields so unbind can detach those
 * listeners later. Several ids share one handler, so the activity sees the same method called from
 * two or three views. Construct after the layout exists and before the activity reads its view
 * fields; unbind then runs once.
 */
package com.obsavex.ksk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsavex.ksk.R;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.CircleProgressBar;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.obsavex.ksk.view.MaxListView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this object holds it and calls unbind when
 * the activity's views must be released.
 */
public class VideoLiveWithFaceUAnchorActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound, set in the constructor and nulled by unbind; a null value is how a
   * second unbind call is detected.
   */
  private VideoLiveWithFaceUAnchorActivity target;

  /**
   * This and the following View fields hold every view that received a listener, so unbind can
   * remove it. Five of them (btn_user_face_more, play_small_game_img, btn_user_small_game,
   * btn_user_text_send, btn_user_close) have no activity field, so these fields are the only
   * references kept to those views.
   */
  private View expandImgView;

  private View smallVagueView;

  private View remoteVideoLayoutView;

  private View localVideoLayoutView;

  private View headImgView;

  private View followBtnView;

  private View chargeTvView;

  private View buyWechatView;

  private View faceMoreImgView;

  private View openGuardView;

  private View competeGuardView;

  private View switchCameraImgView;

  private View meiyanImgView;

  /**
   * Holds a CheckBox typed as plain View; unbind casts it back to CompoundButton to clear its
   * checked-change listener, which setOnClickListener(null) would not remove.
   */
  private View closeVideoCbView;

  private View userCloseVideoCbView;

  private View sendGiftImgView;

  private View userGiftSendView;

  private View keyboardImgView;

  private View closeImgView;

  private View userMeiYanView;

  private View userSwitchCameraView;

  private View userFaceMoreView;

  private View playSmallGameImgView;

  private View userSmallGameView;

  private View userTextSendView;

  private View userCloseView;

  /**
   * Must run on the main thread because it reads and configures views. Lookups go in the order
   * written; a missing id or a view of the wrong class makes Utils throw IllegalStateException
   * naming the quoted field or method. When that happens, the fields assigned before the failure
   * stay set and the later ones stay unset.
   */
  @UiThread
  public VideoLiveWithFaceUAnchorActivity_ViewBinding(final VideoLiveWithFaceUAnchorActivity target,
                                                      View source) {
    this.target = target;

    // Reused for each lookup that also gets a listener: found once, cast into the activity field,
    // saved in a binding field, then given its listener.
    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.rlSideSlip = Utils.findRequiredViewAsType(source, R.id.side_slip_layout, "field 'rlSideSlip'", RelativeLayout.class);
    target.rlLocalVideoMask = Utils.findRequiredViewAsType(source, R.id.local_video_mask_layout, "field 'rlLocalVideoMask'", RelativeLayout.class);
    target.closeHead = Utils.findRequiredViewAsType(source, R.id.close_head, "field 'closeHead'", ImageView.class);
    target.rlLocalVideoShrink = Utils.findRequiredViewAsType(source, R.id.video_shrink_layout, "field 'rlLocalVideoShrink'", RelativeLayout.class);
    target.imgMyAvatar = Utils.findRequiredViewAsType(source, R.id.my_avatar_img, "field 'imgMyAvatar'", ImageView.class);
    // The description names both the field and the method, so a missing expand_img reports both
    // bindings that depend on it.
    view = Utils.findRequiredView(source, R.id.expand_img, "field 'imgVideoExpand' and method 'showLocalVideo'");
    target.imgVideoExpand = Utils.castView(view, R.id.expand_img, "field 'imgVideoExpand'", ImageView.class);
    expandImgView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been re-enabled on the main thread, so a fast double tap runs showLocalVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener captures the final constructor parameter, not this.target, so it keeps
        // calling the activity until unbind detaches it.
        target.showLocalVideo();
      }
    });
    target.rlCountDownLayout = Utils.findRequiredViewAsType(source, R.id.user_count_down_avatar_layout, "field 'rlCountDownLayout'", RelativeLayout.class);
    target.countDwonAvatarImg = Utils.findRequiredViewAsType(source, R.id.count_down_avatar_img, "field 'countDwonAvatarImg'", CircleImageView.class);
    // switchVideo is bound to three views: rl_small_vague, remote_video_layout and
    // local_video_layout.
    view = Utils.findRequiredView(source, R.id.rl_small_vague, "field 'rlSmallVague' and method 'switchVideo'");
    target.rlSmallVague = Utils.castView(view, R.id.rl_small_vague, "field 'rlSmallVague'", RelativeLayout.class);
    smallVagueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passing the clicked view is what lets switchVideo tell which of its three source views
        // was tapped.
        target.switchVideo(clicked);
      }
    });
    // Same handler as rl_small_vague; tapping the remote window calls switchVideo with this
    // FrameLayout.
    view = Utils.findRequiredView(source, R.id.remote_video_layout, "field 'remoteWindowLayout' and method 'switchVideo'");
    target.remoteWindowLayout = Utils.castView(view, R.id.remote_video_layout, "field 'remoteWindowLayout'", FrameLayout.class);
    remoteVideoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchVideo(clicked);
      }
    });
    // Same handler again; tapping the local window calls switchVideo with this FrameLayout.
    view = Utils.findRequiredView(source, R.id.local_video_layout, "field 'localWindowLayout' and method 'switchVideo'");
    target.localWindowLayout = Utils.castView(view, R.id.local_video_layout, "field 'localWindowLayout'", FrameLayout.class);
    localVideoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchVideo(clicked);
      }
    });
    target.btnAddView = Utils.findRequiredViewAsType(source, R.id.btn_add_view, "field 'btnAddView'", Button.class);
    // The handler takes no argument, because head_img is the only view wired to onHeadClick.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'imgHead' and method 'onHeadClick'");
    target.imgHead = Utils.castView(view, R.id.head_img, "field 'imgHead'", ImageView.class);
    headImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHeadClick();
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // The field is typed ImageView although its name starts with tv; the cast checks against
    // ImageView, so the layout view must be one.
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'tvFollow' and method 'changeAttention'");
    target.tvFollow = Utils.castView(view, R.id.follow_btn, "field 'tvFollow'", ImageView.class);
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeAttention();
      }
    });
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'tvTotalTime'", TextView.class);
    target.tvGoldLackTips = Utils.findRequiredViewAsType(source, R.id.gold_lack_tips_tv, "field 'tvGoldLackTips'", TextView.class);
    target.layoutBottomRight = Utils.findRequiredViewAsType(source, R.id.bottom_right_layout, "field 'layoutBottomRight'", LinearLayout.class);
    target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
    target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
    // Clicks on charge_tv go straight to toCharge; no other view in this binding calls it.
    view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'toCharge'");
    target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
    chargeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toCharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_wechat, "field 'tvBuyWechat' and method 'recommendOrBuyWechat'");
    target.tvBuyWechat = Utils.castView(view, R.id.buy_wechat, "field 'tvBuyWechat'", TextView.class);
    buyWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.recommendOrBuyWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.face_more_img, "field 'ivFaceMore' and method 'playMoreStatus'");
    target.ivFaceMore = Utils.castView(view, R.id.face_more_img, "field 'ivFaceMore'", ImageView.class);
    faceMoreImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playMoreStatus();
      }
    });
    target.ivUserStatus = Utils.findRequiredViewAsType(source, R.id.iv_user_status, "field 'ivUserStatus'", ImageView.class);
    // Guard controls: iv_open_guard calls setOpenGuard and tv_compete_guard calls setCompeteGuard,
    // each through its own debounced listener.
    view = Utils.findRequiredView(source, R.id.iv_open_guard, "field 'ivOpenGuard' and method 'setOpenGuard'");
    target.ivOpenGuard = Utils.castView(view, R.id.iv_open_guard, "field 'ivOpenGuard'", ImageView.class);
    openGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOpenGuard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_compete_guard, "field 'tvCompeteGuard' and method 'setCompeteGuard'");
    target.tvCompeteGuard = Utils.castView(view, R.id.tv_compete_guard, "field 'tvCompeteGuard'", TextView.class);
    competeGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setCompeteGuard();
      }
    });
    target.currentGuardHead = Utils.findRequiredViewAsType(source, R.id.current_guard_head_img, "field 'currentGuardHead'", ImageView.class);
    target.mRecyclerGuard = Utils.findRequiredViewAsType(source, R.id.rv_guard_recycler, "field 'mRecyclerGuard'", RecyclerView.class);
    // switchCamera is also wired from btn_user_switch_camera further down, so both buttons reach
    // one camera-switch path.
    view = Utils.findRequiredView(source, R.id.switch_camera_img, "field 'imgSwitchCamera' and method 'switchCamera'");
    target.imgSwitchCamera = Utils.castView(view, R.id.switch_camera_img, "field 'imgSwitchCamera'", ImageView.class);
    switchCameraImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchCamera();
      }
    });
    // addMeiyan is also wired from btn_user_mei_yan further down; the handler takes no argument,
    // so it cannot tell which button was pressed.
    view = Utils.findRequiredView(source, R.id.meiyan_img, "field 'imgMeiyan' and method 'addMeiyan'");
    target.imgMeiyan = Utils.castView(view, R.id.meiyan_img, "field 'imgMeiyan'", ImageView.class);
    meiyanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addMeiyan();
      }
    });
    target.rlCloseLocakVideo = Utils.findRequiredViewAsType(source, R.id.close_video_layout, "field 'rlCloseLocakVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.close_video_cb, "field 'cbLocalVideo' and method 'muteVideo'");
    target.cbLocalVideo = Utils.castView(view, R.id.close_video_cb, "field 'cbLocalVideo'", CheckBox.class);
    closeVideoCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.muteVideo(button, isChecked);
      }
    });
    // Shares muteVideo with close_video_cb; the button argument is the only way the handler can
    // tell the two check boxes apart.
    view = Utils.findRequiredView(source, R.id.user_close_video_cb, "field 'cbUserLocalVideo' and method 'muteVideo'");
    target.cbUserLocalVideo = Utils.castView(view, R.id.user_close_video_cb, "field 'cbUserLocalVideo'", CheckBox.class);
    userCloseVideoCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.muteVideo(button, isChecked);
      }
    });
    target.pbChangeProgress = Utils.findRequiredViewAsType(source, R.id.user_close_video_cb_hint, "field 'pbChangeProgress'", ProgressBar.class);
    // sendGift is bound here and to btn_user_gift_send; neither passes the view, so both take the
    // same path.
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'imgSendGift' and method 'sendGift'");
    target.imgSendGift = Utils.castView(view, R.id.send_gift_img, "field 'imgSendGift'", ImageView.class);
    sendGiftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_gift_send, "field 'btn_user_gift_send' and method 'sendGift'");
    target.btn_user_gift_send = Utils.castView(view, R.id.btn_user_gift_send, "field 'btn_user_gift_send'", ImageView.class);
    userGiftSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendGift();
      }
    });
    // openKeyBoard is also reached from btn_user_text_send, which has no activity field.
    view = Utils.findRequiredView(source, R.id.keyboard_img, "field 'imgKeyBoard' and method 'openKeyBoard'");
    target.imgKeyBoard = Utils.castView(view, R.id.keyboard_img, "field 'imgKeyBoard'", ImageView.class);
    keyboardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openKeyBoard();
      }
    });
    // leaveRoom is also reached from btn_user_close, which has no activity field.
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'leaveRoom'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leaveRoom();
      }
    });
    // The remaining plain lookups (list, gift views, svga and gif images, arrow hints) get no
    // listener, so unbind only nulls their activity fields.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'llBottom'", LinearLayout.class);
    target.rlBtnContain = Utils.findRequiredViewAsType(source, R.id.rl_btn_contain, "field 'rlBtnContain'", LinearLayout.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_image_view, "field 'giftSurfaceView'", GiftSurfaceView.class);
    target.img_svga = Utils.findRequiredViewAsType(source, R.id.img_svga, "field 'img_svga'", SVGAImageView.class);
    target.img_gif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'img_gif'", ImageView.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'lvMessage'", MaxListView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvArrowTips = Utils.findRequiredViewAsType(source, R.id.tv_arrow_tips, "field 'tvArrowTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_mei_yan, "field 'btnUserMeiYan' and method 'addMeiyan'");
    target.btnUserMeiYan = Utils.castView(view, R.id.btn_user_mei_yan, "field 'btnUserMeiYan'", ImageView.class);
    userMeiYanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addMeiyan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_switch_camera, "field 'btnUserSwitchCamera' and method 'switchCamera'");
    target.btnUserSwitchCamera = Utils.castView(view, R.id.btn_user_switch_camera, "field 'btnUserSwitchCamera'", ImageView.class);
    userSwitchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchCamera();
      }
    });
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", ImageView.class);
    target.mAddViewContainer = Utils.findRequiredViewAsType(source, R.id.addview_container, "field 'mAddViewContainer'", RelativeLayout.class);
    // The description names only the method: the activity keeps no reference to
    // btn_user_face_more, and the lookup exists just to attach playUserMoreStatus.
    view = Utils.findRequiredView(source, R.id.btn_user_face_more, "method 'playUserMoreStatus'");
    userFaceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playUserMoreStatus();
      }
    });
    // play_small_game_img and btn_user_small_game both call playGame without passing the view.
    view = Utils.findRequiredView(source, R.id.play_small_game_img, "method 'playGame'");
    playSmallGameImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_small_game, "method 'playGame'");
    userSmallGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playGame();
      }
    });
    // Second entry point for openKeyBoard, alongside keyboard_img.
    view = Utils.findRequiredView(source, R.id.btn_user_text_send, "method 'openKeyBoard'");
    userTextSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openKeyBoard();
      }
    });
    // Second entry point for leaveRoom, alongside close_img.
    view = Utils.findRequiredView(source, R.id.btn_user_close, "method 'leaveRoom'");
    userCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leaveRoom();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null check happens before anything is changed, so a second call throws
    // IllegalStateException and does nothing else. this.target is cleared first, and the local
    // copy is used for the rest of the method.
    VideoLiveWithFaceUAnchorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor assigned, in the same order, so the activity
    // drops its references to the view hierarchy.
    target.drawerLayout = null;
    target.rlSideSlip = null;
    target.rlLocalVideoMask = null;
    target.closeHead = null;
    target.rlLocalVideoShrink = null;
    target.imgMyAvatar = null;
    target.imgVideoExpand = null;
    target.rlCountDownLayout = null;
    target.countDwonAvatarImg = null;
    target.rlSmallVague = null;
    target.remoteWindowLayout = null;
    target.localWindowLayout = null;
    target.btnAddView = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvId = null;
    target.tvFollow = null;
    target.tvTotalTime = null;
    target.tvGoldLackTips = null;
    target.layoutBottomRight = null;
    target.rlTimeRemain = null;
    target.pbTimeRemain = null;
    target.tvTimeRemain = null;
    target.tvCharge = null;
    target.tvBuyWechat = null;
    target.ivFaceMore = null;
    target.ivUserStatus = null;
    target.ivOpenGuard = null;
    target.tvCompeteGuard = null;
    target.currentGuardHead = null;
    target.mRecyclerGuard = null;
    target.imgSwitchCamera = null;
    target.imgMeiyan = null;
    target.rlCloseLocakVideo = null;
    target.cbLocalVideo = null;
    target.cbUserLocalVideo = null;
    target.pbChangeProgress = null;
    target.imgSendGift = null;
    target.btn_user_gift_send = null;
    target.imgKeyBoard = null;
    target.imgClose = null;
    target.llBottom = null;
    target.rlBtnContain = null;
    target.giftItemView = null;
    target.giftSurfaceView = null;
    target.img_svga = null;
    target.img_gif = null;
    target.lvMessage = null;
    target.ivArrow = null;
    target.tvArrowTips = null;
    target.btnUserMeiYan = null;
    target.btnUserSwitchCamera = null;
    target.btnTest = null;
    target.mAddViewContainer = null;

    // The listeners captured the activity directly, so each must be detached here or the views
    // would keep calling the activity. Every held view is non-null at this point because the
    // constructor either set all of them or threw.
    expandImgView.setOnClickListener(null);
    expandImgView = null;
    smallVagueView.setOnClickListener(null);
    smallVagueView = null;
    remoteVideoLayoutView.setOnClickListener(null);
    remoteVideoLayoutView = null;
    localVideoLayoutView.setOnClickListener(null);
    localVideoLayoutView = null;
    headImgView.setOnClickListener(null);
    headImgView = null;
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    chargeTvView.setOnClickListener(null);
    chargeTvView = null;
    buyWechatView.setOnClickListener(null);
    buyWechatView = null;
    faceMoreImgView.setOnClickListener(null);
    faceMoreImgView = null;
    openGuardView.setOnClickListener(null);
    openGuardView = null;
    competeGuardView.setOnClickListener(null);
    competeGuardView = null;
    switchCameraImgView.setOnClickListener(null);
    switchCameraImgView = null;
    meiyanImgView.setOnClickListener(null);
    meiyanImgView = null;
    ((CompoundButton) closeVideoCbView).setOnCheckedChangeListener(null);
    closeVideoCbView = null;
    ((CompoundButton) userCloseVideoCbView).setOnCheckedChangeListener(null);
    userCloseVideoCbView = null;
    sendGiftImgView.setOnClickListener(null);
    sendGiftImgView = null;
    userGiftSendView.setOnClickListener(null);
    userGiftSendView = null;
    keyboardImgView.setOnClickListener(null);
    keyboardImgView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    userMeiYanView.setOnClickListener(null);
    userMeiYanView = null;
    userSwitchCameraView.setOnClickListener(null);
    userSwitchCameraView = null;
    // These last five views have no activity field, so this is the only place their listeners and
    // references are released.
    userFaceMoreView.setOnClickListener(null);
    userFaceMoreView = null;
    playSmallGameImgView.setOnClickListener(null);
    playSmallGameImgView = null;
    userSmallGameView.setOnClickListener(null);
    userSmallGameView = null;
    userTextSendView.setOnClickListener(null);
    userTextSendView = null;
    userCloseView.setOnClickListener(null);
    userCloseView = null;
  }
}
