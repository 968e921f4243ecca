/*
 * Wires a VideoLiveWithFaceUActivity to its layout. The constructor looks up each required view
 * under source and stores it in the activity's fields. It also attaches click or check-change
 * listeners that call the activity's handlers. Every view that carries a listener is also kept in
 * this object's own fields, because unbind() still needs those views after the activity's fields
 * are cleared. Construction and unbind() belong on the UI thread, and unbind() may run once; after
 * it, the activity's bound fields are null and no bound view calls back into it.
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
import android.widget.EditText;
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

/**
 * Connects VideoLiveWithFaceUActivity's view fields and click and check handlers to the views
 * inside source, and undoes that in unbind().
 */
public class VideoLiveWithFaceUActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind(), which treats a null here
   * as a second call.
   */
  private VideoLiveWithFaceUActivity target;

  /**
   * The user_close_video_cb checkbox, whose check changes call muteVideo; kept so unbind() can
   * remove that listener.
   */
  private View userCloseVideoCbView;

  /**
   * btn_user_switch_camera; its clicks call switchCamera.
   */
  private View btnUserSwitchCameraView;

  /**
   * charge_tv; its clicks call toCharge.
   */
  private View chargeTvView;

  /**
   * user_mute_video_cb; its check changes call doMute with the button and its new checked state.
   */
  private View userMuteVideoCbView;

  /**
   * follow_btn; its clicks call changeAttention.
   */
  private View followBtnView;

  /**
   * meiyan_img; its clicks call addMeiyan, as do clicks on btn_add_meiyan.
   */
  private View meiyanImgView;

  /**
   * close_video_cb; like user_close_video_cb, its check changes call muteVideo, so both checkboxes
   * drive the same handler.
   */
  private View closeVideoCbView;

  /**
   * send_gift_img; its clicks call sendGift, as do clicks on btn_gift.
   */
  private View sendGiftImgView;

  /**
   * keyboard_img; one of three views whose clicks call openKeyBoard.
   */
  private View keyboardImgView;

  /**
   * expand_img; its clicks call showLocalVideo.
   */
  private View expandImgView;

  /**
   * my_avatar_img; its clicks call onHeadClick.
   */
  private View myAvatarImgView;

  /**
   * iv_open_guard; its clicks call setOpenGuard.
   */
  private View ivOpenGuardView;

  /**
   * tv_compete_guard; its clicks call setCompeteGuard.
   */
  private View tvCompeteGuardView;

  /**
   * first_recharge_layout; bound only for its clicks, which call firstRecharge, and stored in no
   * activity field.
   */
  private View firstRechargeLayoutView;

  /**
   * btn_user_switch; its clicks call switchVideo and pass the clicked view along.
   */
  private View btnUserSwitchView;

  /**
   * btn_switch; the second of three views routed to switchVideo.
   */
  private View btnSwitchView;

  /**
   * view2131297711 holds rl_small_vague, which is also the activity's rlSmallVague field and the
   * third switchVideo trigger.
   */
  private View view2131297711;

  /**
   * view2131297756 holds rlly_weixin, also stored as the activity's rllyWeixin; its clicks call
   * showWechat.
   */
  private View view2131297756;

  /**
   * btn_more_face; its clicks call playMoreStatus.
   */
  private View btnMoreFaceView;

  /**
   * btn_user_more_face; its clicks call playUserMoreStatus.
   */
  private View btnUserMoreFaceView;

  /**
   * btn_user_game; its clicks call playGame, as do clicks on btn_game.
   */
  private View btnUserGameView;

  /**
   * btn_game; the second playGame trigger.
   */
  private View btnGameView;

  /**
   * btn_camera; its clicks call switchCamera, the same handler as btn_user_switch_camera.
   */
  private View btnCameraView;

  /**
   * btn_add_meiyan; the second addMeiyan trigger.
   */
  private View btnAddMeiyanView;

  /**
   * btn_gift; the second sendGift trigger.
   */
  private View btnGiftView;

  /**
   * report_btn; its clicks call openKeyBoard.
   */
  private View reportBtnView;

  /**
   * btn_add_keyboard; the third openKeyBoard trigger.
   */
  private View btnAddKeyboardView;

  /**
   * exit_live_btn; its clicks call leaveRoom.
   */
  private View exitLiveBtnView;

  /**
   * btn_user_close_room; the second leaveRoom trigger.
   */
  private View btnUserCloseRoomView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole activity
   * window rather than one sub-tree.
   */
  @UiThread
  public VideoLiveWithFaceUActivity_ViewBinding(VideoLiveWithFaceUActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source in a fixed order. A missing id or a view of the wrong class
   * makes Butter Knife throw IllegalStateException, with a message built from the description
   * string. Fields assigned before the failing lookup stay assigned on the target.
   */
  @UiThread
  public VideoLiveWithFaceUActivity_ViewBinding(final VideoLiveWithFaceUActivity target, View source) {
    this.target = target;

    // Scratch variable for views that get a listener: each is found once as a plain View, cast for
    // the activity's field where there is one, and kept here for unbind().
    View view;
    // Views without handlers are found and cast to the field's class in a single call.
    target.remoteWindowLayout = Utils.findRequiredViewAsType(source, R.id.remote_video_layout, "field 'remoteWindowLayout'", FrameLayout.class);
    target.localWindowLayout = Utils.findRequiredViewAsType(source, R.id.local_video_layout, "field 'localWindowLayout'", FrameLayout.class);
    target.lvMessage = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'lvMessage'", MaxListView.class);
    // The description names both the field and the handler, so a failed lookup reports which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.user_close_video_cb, "field 'cbUserLocalVideo' and method 'muteVideo'");
    // castView checks that the found view is a CheckBox before the field takes it.
    target.cbUserLocalVideo = Utils.castView(view, R.id.user_close_video_cb, "field 'cbUserLocalVideo'", CheckBox.class);
    userCloseVideoCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // Fires on every change of the checked state, including changes made from code with
      // setChecked, not only on taps; the button and its new state are passed straight through.
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.muteVideo(button, isChecked);
      }
    });
    target.btnUserMeiYan = Utils.findRequiredViewAsType(source, R.id.btn_user_mei_yan, "field 'btnUserMeiYan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_switch_camera, "field 'btnUserSwitchCamera' and method 'switchCamera'");
    target.btnUserSwitchCamera = Utils.castView(view, R.id.btn_user_switch_camera, "field 'btnUserSwitchCamera'", ImageView.class);
    btnUserSwitchCameraView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread. Any second click, on this or another bound view, that arrives
    // before that post runs is dropped, so a fast double tap calls switchCamera once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchCamera();
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'llBottom'", LinearLayout.class);
    target.tvGoldLackTips = Utils.findRequiredViewAsType(source, R.id.gold_lack_tips_tv, "field 'tvGoldLackTips'", TextView.class);
    target.llGoldLackTips = Utils.findRequiredViewAsType(source, R.id.ll_gold_lack_tips, "field 'llGoldLackTips'", LinearLayout.class);
    target.layoutBottomRight = Utils.findRequiredViewAsType(source, R.id.bottom_right_layout, "field 'layoutBottomRight'", LinearLayout.class);
    // Same pattern as above: find the view, cast it to TextView for tvCharge, keep it for
    // unbind(), attach the click handler.
    view = Utils.findRequiredView(source, R.id.charge_tv, "field 'tvCharge' and method 'toCharge'");
    target.tvCharge = Utils.castView(view, R.id.charge_tv, "field 'tvCharge'", TextView.class);
    chargeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toCharge();
      }
    });
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item_view, "field 'giftItemView'", GiftItemView.class);
    target.giftSurfaceView = Utils.findRequiredViewAsType(source, R.id.large_gift_image_view, "field 'giftSurfaceView'", GiftSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.user_mute_video_cb, "field 'cbUserMuteVideo' and method 'doMute'");
    target.cbUserMuteVideo = Utils.castView(view, R.id.user_mute_video_cb, "field 'cbUserMuteVideo'", CheckBox.class);
    userMuteVideoCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // doMute gets the checkbox and its new checked state, in the same way muteVideo does.
        target.doMute(button, isChecked);
      }
    });
    // pbChangeProgress is taken from the view with id user_close_video_cb_hint, which must be a
    // ProgressBar.
    target.pbChangeProgress = Utils.findRequiredViewAsType(source, R.id.user_close_video_cb_hint, "field 'pbChangeProgress'", ProgressBar.class);
    target.rlBtnContain = Utils.findRequiredViewAsType(source, R.id.rl_btn_contain, "field 'rlBtnContain'", RelativeLayout.class);
    target.btnAddView = Utils.findRequiredViewAsType(source, R.id.btn_add_view, "field 'btnAddView'", Button.class);
    target.closeHead = Utils.findRequiredViewAsType(source, R.id.close_head, "field 'closeHead'", ImageView.class);
    target.rlSideSlip = Utils.findRequiredViewAsType(source, R.id.side_slip_layout, "field 'rlSideSlip'", RelativeLayout.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.close_img, "field 'imgClose'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'tvFollow' and method 'changeAttention'");
    // tvFollow is typed ImageView here; the cast fails at bind time if the layout puts another
    // class under follow_btn.
    target.tvFollow = Utils.castView(view, R.id.follow_btn, "field 'tvFollow'", ImageView.class);
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeAttention();
      }
    });
    target.imgSwitchCamera = Utils.findRequiredViewAsType(source, R.id.switch_camera_img, "field 'imgSwitchCamera'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.meiyan_img, "field 'imgMeiyan' and method 'addMeiyan'");
    target.imgMeiyan = Utils.castView(view, R.id.meiyan_img, "field 'imgMeiyan'", ImageView.class);
    meiyanImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addMeiyan();
      }
    });
    // A second checkbox wired to muteVideo. The handler receives the button itself, so each call
    // carries which checkbox changed.
    view = Utils.findRequiredView(source, R.id.close_video_cb, "field 'cbLocalVideo' and method 'muteVideo'");
    target.cbLocalVideo = Utils.castView(view, R.id.close_video_cb, "field 'cbLocalVideo'", CheckBox.class);
    closeVideoCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.muteVideo(button, isChecked);
      }
    });
    target.rlCloseLocakVideo = Utils.findRequiredViewAsType(source, R.id.close_video_layout, "field 'rlCloseLocakVideo'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.mAddViewContainer = Utils.findRequiredViewAsType(source, R.id.addview_container, "field 'mAddViewContainer'", RelativeLayout.class);
    target.edtInput = Utils.findRequiredViewAsType(source, R.id.input_edt, "field 'edtInput'", EditText.class);
    target.llInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'llInputLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'imgSendGift' and method 'sendGift'");
    target.imgSendGift = Utils.castView(view, R.id.send_gift_img, "field 'imgSendGift'", ImageView.class);
    sendGiftImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendGift();
      }
    });
    // The first of the three openKeyBoard triggers; report_btn and btn_add_keyboard follow further
    // down.
    view = Utils.findRequiredView(source, R.id.keyboard_img, "field 'imgKeyBoard' and method 'openKeyBoard'");
    target.imgKeyBoard = Utils.castView(view, R.id.keyboard_img, "field 'imgKeyBoard'", ImageView.class);
    keyboardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openKeyBoard();
      }
    });
    target.rlLocalVideoShrink = Utils.findRequiredViewAsType(source, R.id.video_shrink_layout, "field 'rlLocalVideoShrink'", RelativeLayout.class);
    target.rlLocalVideoMask = Utils.findRequiredViewAsType(source, R.id.local_video_mask_layout, "field 'rlLocalVideoMask'", RelativeLayout.class);
    // The expand view restores the local video through showLocalVideo.
    view = Utils.findRequiredView(source, R.id.expand_img, "field 'imgVideoExpand' and method 'showLocalVideo'");
    target.imgVideoExpand = Utils.castView(view, R.id.expand_img, "field 'imgVideoExpand'", ImageView.class);
    expandImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showLocalVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_avatar_img, "field 'imgMyAvatar' and method 'onHeadClick'");
    target.imgMyAvatar = Utils.castView(view, R.id.my_avatar_img, "field 'imgMyAvatar'", ImageView.class);
    myAvatarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHeadClick();
      }
    });
    target.countDwonAvatarImg = Utils.findRequiredViewAsType(source, R.id.count_down_avatar_img, "field 'countDwonAvatarImg'", CircleImageView.class);
    target.rlCountDownLayout = Utils.findRequiredViewAsType(source, R.id.user_count_down_avatar_layout, "field 'rlCountDownLayout'", RelativeLayout.class);
    // rl_small_vague is bound here as a field and again further down as a click source; both
    // lookups on the same source and id return the same view.
    target.rlSmallVague = Utils.findRequiredViewAsType(source, R.id.rl_small_vague, "field 'rlSmallVague'", RelativeLayout.class);
    target.btn_user_weixin_hide = Utils.findRequiredViewAsType(source, R.id.btn_user_weixin_hide, "field 'btn_user_weixin_hide'", ImageView.class);
    // rlly_weixin likewise serves as both the rllyWeixin field and the showWechat click source.
    target.rllyWeixin = Utils.findRequiredViewAsType(source, R.id.rlly_weixin, "field 'rllyWeixin'", RelativeLayout.class);
    target.rl_recharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rl_recharge'", RelativeLayout.class);
    target.tv_recharge_time = Utils.findRequiredViewAsType(source, R.id.tv_recharge_time, "field 'tv_recharge_time'", TextView.class);
    target.tvBuyWechat = Utils.findRequiredViewAsType(source, R.id.buy_wechat, "field 'tvBuyWechat'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivUserStatus = Utils.findRequiredViewAsType(source, R.id.iv_user_status, "field 'ivUserStatus'", ImageView.class);
    target.tv_close_camera_tips = Utils.findRequiredViewAsType(source, R.id.tv_close_camera_tips, "field 'tv_close_camera_tips'", TextView.class);
    target.currentGuardHead = Utils.findRequiredViewAsType(source, R.id.current_guard_head_img, "field 'currentGuardHead'", ImageView.class);
    target.img_first_recharge = Utils.findRequiredViewAsType(source, R.id.img_first_recharge, "field 'img_first_recharge'", ImageView.class);
    target.ivFaceMore = Utils.findRequiredViewAsType(source, R.id.face_more_img, "field 'ivFaceMore'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_open_guard, "field 'ivOpenGuard' and method 'setOpenGuard'");
    target.ivOpenGuard = Utils.castView(view, R.id.iv_open_guard, "field 'ivOpenGuard'", ImageView.class);
    ivOpenGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOpenGuard();
      }
    });
    target.mRecyclerGuard = Utils.findRequiredViewAsType(source, R.id.rv_guard_recycler, "field 'mRecyclerGuard'", RecyclerView.class);
    // castView checks that the view under time_reamin_progress_bar is a CircleProgressBar.
    target.pbTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_reamin_progress_bar, "field 'pbTimeRemain'", CircleProgressBar.class);
    target.rlTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_layout, "field 'rlTimeRemain'", RelativeLayout.class);
    target.tvArrowTips = Utils.findRequiredViewAsType(source, R.id.tv_arrow_tips, "field 'tvArrowTips'", TextView.class);
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvTimeRemain = Utils.findRequiredViewAsType(source, R.id.time_remain_tv, "field 'tvTimeRemain'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.total_time_tv, "field 'tvTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_compete_guard, "field 'tvCompeteGuard' and method 'setCompeteGuard'");
    target.tvCompeteGuard = Utils.castView(view, R.id.tv_compete_guard, "field 'tvCompeteGuard'", TextView.class);
    tvCompeteGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setCompeteGuard();
      }
    });
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    // From here on, views are bound only for their click handlers. The description names just the
    // method, and the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.first_recharge_layout, "method 'firstRecharge'");
    firstRechargeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.firstRecharge();
      }
    });
    // btn_user_switch, btn_switch and rl_small_vague all call switchVideo with the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_user_switch, "method 'switchVideo'");
    btnUserSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchVideo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_switch, "method 'switchVideo'");
    btnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchVideo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_small_vague, "method 'switchVideo'");
    // Kept in view2131297711 so unbind() can remove this listener.
    view2131297711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchVideo(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlly_weixin, "method 'showWechat'");
    // Kept in view2131297756 for unbind().
    view2131297756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showWechat();
      }
    });
    // Two separate handlers follow: playMoreStatus for btn_more_face and playUserMoreStatus for
    // btn_user_more_face.
    view = Utils.findRequiredView(source, R.id.btn_more_face, "method 'playMoreStatus'");
    btnMoreFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playMoreStatus();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_more_face, "method 'playUserMoreStatus'");
    btnUserMoreFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playUserMoreStatus();
      }
    });
    // btn_user_game and btn_game both start playGame.
    view = Utils.findRequiredView(source, R.id.btn_user_game, "method 'playGame'");
    btnUserGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_game, "method 'playGame'");
    btnGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playGame();
      }
    });
    // btn_camera repeats the switchCamera handler already bound to btn_user_switch_camera.
    view = Utils.findRequiredView(source, R.id.btn_camera, "method 'switchCamera'");
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.switchCamera();
      }
    });
    // btn_add_meiyan repeats the addMeiyan handler of meiyan_img.
    view = Utils.findRequiredView(source, R.id.btn_add_meiyan, "method 'addMeiyan'");
    btnAddMeiyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addMeiyan();
      }
    });
    // btn_gift repeats the sendGift handler of send_gift_img.
    view = Utils.findRequiredView(source, R.id.btn_gift, "method 'sendGift'");
    btnGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendGift();
      }
    });
    // report_btn, btn_add_keyboard and keyboard_img all open the keyboard through openKeyBoard.
    view = Utils.findRequiredView(source, R.id.report_btn, "method 'openKeyBoard'");
    reportBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openKeyBoard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_keyboard, "method 'openKeyBoard'");
    btnAddKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openKeyBoard();
      }
    });
    // exit_live_btn and btn_user_close_room both call leaveRoom. The shared debounce drops a
    // second tap that lands before the posted re-enable runs.
    view = Utils.findRequiredView(source, R.id.exit_live_btn, "method 'leaveRoom'");
    exitLiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leaveRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_close_room, "method 'leaveRoom'");
    btnUserCloseRoomView = view;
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
    // Copied to a local before the field is nulled, because the rest of the method still needs the
    // activity.
    VideoLiveWithFaceUActivity target = this.target;
    // A second call finds the field already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each activity field the constructor assigned is set back to null; the handler-only views had
    // no activity field to clear.
    target.remoteWindowLayout = null;
    target.localWindowLayout = null;
    target.lvMessage = null;
    target.cbUserLocalVideo = null;
    target.btnUserMeiYan = null;
    target.btnUserSwitchCamera = null;
    target.llBottom = null;
    target.tvGoldLackTips = null;
    target.llGoldLackTips = null;
    target.layoutBottomRight = null;
    target.tvCharge = null;
    target.giftItemView = null;
    target.giftSurfaceView = null;
    target.cbUserMuteVideo = null;
    target.pbChangeProgress = null;
    target.rlBtnContain = null;
    target.btnAddView = null;
    target.closeHead = null;
    target.rlSideSlip = null;
    target.imgClose = null;
    target.tvNickName = null;
    target.tvId = null;
    target.tvFollow = null;
    target.imgSwitchCamera = null;
    target.imgMeiyan = null;
    target.cbLocalVideo = null;
    target.rlCloseLocakVideo = null;
    target.drawerLayout = null;
    target.mAddViewContainer = null;
    target.edtInput = null;
    target.llInputLayout = null;
    target.imgSendGift = null;
    target.imgKeyBoard = null;
    target.rlLocalVideoShrink = null;
    target.rlLocalVideoMask = null;
    target.imgVideoExpand = null;
    target.imgMyAvatar = null;
    target.countDwonAvatarImg = null;
    target.rlCountDownLayout = null;
    target.rlSmallVague = null;
    target.btn_user_weixin_hide = null;
    target.rllyWeixin = null;
    target.rl_recharge = null;
    target.tv_recharge_time = null;
    target.tvBuyWechat = null;
    target.imgHead = null;
    target.ivArrow = null;
    target.ivUserStatus = null;
    target.tv_close_camera_tips = null;
    target.currentGuardHead = null;
    target.img_first_recharge = null;
    target.ivFaceMore = null;
    target.ivOpenGuard = null;
    target.mRecyclerGuard = null;
    target.pbTimeRemain = null;
    target.rlTimeRemain = null;
    target.tvArrowTips = null;
    target.tvCountdown = null;
    target.tvTimeRemain = null;
    target.tvTotalTime = null;
    target.tvCompeteGuard = null;
    target.tvEdit = null;

    ((CompoundButton) userCloseVideoCbView).setOnCheckedChangeListener(null);
    // Check-change listeners were removed through the CompoundButton cast just above; click
    // listeners are removed with setOnClickListener(null). The views themselves stay in the
    // layout.
    btnUserSwitchCameraView.setOnClickListener(null);
    chargeTvView.setOnClickListener(null);
    ((CompoundButton) userMuteVideoCbView).setOnCheckedChangeListener(null);
    followBtnView.setOnClickListener(null);
    meiyanImgView.setOnClickListener(null);
    ((CompoundButton) closeVideoCbView).setOnCheckedChangeListener(null);
    sendGiftImgView.setOnClickListener(null);
    keyboardImgView.setOnClickListener(null);
    expandImgView.setOnClickListener(null);
    myAvatarImgView.setOnClickListener(null);
    ivOpenGuardView.setOnClickListener(null);
    tvCompeteGuardView.setOnClickListener(null);
    firstRechargeLayoutView.setOnClickListener(null);
    btnUserSwitchView.setOnClickListener(null);
    btnSwitchView.setOnClickListener(null);
    view2131297711.setOnClickListener(null);
    view2131297756.setOnClickListener(null);
    btnMoreFaceView.setOnClickListener(null);
    btnUserMoreFaceView.setOnClickListener(null);
    btnUserGameView.setOnClickListener(null);
    btnGameView.setOnClickListener(null);
    btnCameraView.setOnClickListener(null);
    btnAddMeiyanView.setOnClickListener(null);
    btnGiftView.setOnClickListener(null);
    reportBtnView.setOnClickListener(null);
    btnAddKeyboardView.setOnClickListener(null);
    exitLiveBtnView.setOnClickListener(null);
    btnUserCloseRoomView.setOnClickListener(null);
    // This binding's own references are dropped only after their listeners are off.
    userCloseVideoCbView = null;
    btnUserSwitchCameraView = null;
    chargeTvView = null;
    userMuteVideoCbView = null;
    followBtnView = null;
    meiyanImgView = null;
    closeVideoCbView = null;
    sendGiftImgView = null;
    keyboardImgView = null;
    expandImgView = null;
    myAvatarImgView = null;
    ivOpenGuardView = null;
    tvCompeteGuardView = null;
    firstRechargeLayoutView = null;
    btnUserSwitchView = null;
    btnSwitchView = null;
    view2131297711 = null;
    view2131297756 = null;
    btnMoreFaceView = null;
    btnUserMoreFaceView = null;
    btnUserGameView = null;
    btnGameView = null;
    btnCameraView = null;
    btnAddMeiyanView = null;
    btnGiftView = null;
    reportBtnView = null;
    btnAddKeyboardView = null;
    exitLiveBtnView = null;
    btnUserCloseRoomView = null;
  }
}
