/*
 * Drives the anchor's screen of a one-to-one video call on top of LiveBaseActivity, which supplies
 * the engine, roomId, toUid, matchSuccessInfo and giftPanel used here. onUserJoined records the
 * peer's uid, and layoutStreams places the remote and local video in the full and small windows;
 * switchVideo and showLocalVideo redo that layout. Room texts arrive as EventBus events on the
 * main thread and are appended to a list shared with the message adapter. Follow, guard, WeChat
 * and text actions go through post, which adds the room and peer ids and runs a success callback
 * only on code "0". Several inherited callbacks are left as no-ops.
 */
package com.obsavex.ksk.activity;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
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

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;

import com.common.sns.bean.BaseBean;
import com.lxj.xpopup.XPopup;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.LiveMsgAdapter;
import com.obsavex.ksk.bean.LiveIMMsg;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.utils.DensityUtils;
import com.obsavex.ksk.utils.TimeUtils;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.CircleProgressBar;
import com.obsavex.ksk.view.FaceUBaseDialog;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.obsavex.ksk.view.KeyboardDialog;
import com.obsavex.ksk.view.MaxListView;
import com.obsavex.ksk.view.OpenGuardPopup;
import com.opensource.svgaplayer.SVGAImageView;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The anchor's side of the 1:1 video call: the user it was matched with fills the screen, its own
 * preview sits in the small window; it can swap them, turn its camera off, recommend its WeChat
 * to the user, and leave. The call itself runs in LiveBaseActivity.
 */
public class VideoLiveWithFaceUAnchorActivity extends LiveBaseActivity implements KeyboardDialog.SendTextListener {

    public String CTAG = "VideoLiveWithFaceUAnchorActivity0";
    DrawerLayout drawerLayout;
    RelativeLayout rlSideSlip;
    RelativeLayout rlLocalVideoMask;
    ImageView closeHead;
    RelativeLayout rlLocalVideoShrink;
    ImageView imgMyAvatar;
    ImageView imgVideoExpand;
    RelativeLayout rlCountDownLayout;
    CircleImageView countDwonAvatarImg;
    RelativeLayout rlSmallVague;
    FrameLayout remoteWindowLayout;
    FrameLayout localWindowLayout;
    Button btnAddView;
    ImageView imgHead;
    TextView tvNickName;
    TextView tvId;
    ImageView tvFollow;
    TextView tvTotalTime;
    TextView tvGoldLackTips;
    LinearLayout layoutBottomRight;
    RelativeLayout rlTimeRemain;
    CircleProgressBar pbTimeRemain;
    TextView tvTimeRemain;
    TextView tvCharge;
    TextView tvBuyWechat;
    ImageView ivFaceMore;
    ImageView ivUserStatus;
    ImageView ivOpenGuard;
    TextView tvCompeteGuard;
    ImageView currentGuardHead;
    RecyclerView mRecyclerGuard;
    ImageView imgSwitchCamera;
    ImageView imgMeiyan;
    RelativeLayout rlCloseLocakVideo;
    CheckBox cbLocalVideo;
    CheckBox cbUserLocalVideo;
    ProgressBar pbChangeProgress;
    ImageView imgSendGift;
    ImageView btn_user_gift_send;
    ImageView imgKeyBoard;
    ImageView imgClose;
    LinearLayout llBottom;
    LinearLayout rlBtnContain;
    GiftItemView giftItemView;
    GiftSurfaceView giftSurfaceView;
    SVGAImageView img_svga;
    ImageView img_gif;
    MaxListView lvMessage;
    ImageView ivArrow;
    TextView tvArrowTips;
    ImageView btnUserMeiYan;
    ImageView btnUserSwitchCamera;
    ImageView btnTest;
    RelativeLayout mAddViewContainer;

    /**
     * The peer's engine uid, 0 until onUserJoined; switchVideo ignores taps while it is 0.
     */
    private int remoteUid;
    /**
     * True means the remote video fills the screen and the local preview is the small window;
     * false swaps them.
     */
    private boolean remoteFull = true;
    /**
     * Mirrors the follow icon. It is set from the match info and flipped only after a successful
     * follow or unfollow request.
     */
    private boolean followed;
    /**
     * Created on the first addMeiyan and then reused, so its level listener is set once.
     */
    private FaceUBaseDialog faceUDialog;
    private KeyboardDialog keyboardDialog;
    /**
     * Backing list of imAdapter, appended to in receiveTextMessage.
     */
    private final List<LiveIMMsg> imMessages = new ArrayList<>();
    private LiveMsgAdapter imAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_anchor;
    }

    /** The controls sit in the drawer, open over the video; the room's texts list below them. */
    @Override
    public void initViews() {
        super.initViews();
        // A scrim color of 0 keeps the open drawer from dimming the video under it, and opening it
        // at END shows the controls from the start.
        drawerLayout.setScrimColor(0);
        drawerLayout.openDrawer(GravityCompat.END);
        imAdapter = new LiveMsgAdapter(this, imMessages);
        lvMessage.setAdapter(imAdapter);
    }

    /** A text of this room, as the user side lists it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTextMessage(SocketBaseBean<MessageSocketBean> socketBean) {
        // Ignores every socket event whose type is not live.message.
        if (!"live.message".equals(socketBean.getType())) {
            return;
        }
        MessageSocketBean message = socketBean.getData();
        // Keeps only messages for this room and skips those typed topic. roomId must be non-null
        // here, or equals throws.
        if (roomId.equals(message.getData().getRoom_id()) && !"topic".equals(message.getData().getType())) {
            LiveIMMsg msg = new LiveIMMsg();
            // Each listed text gets type "1" and the sender's nickname.
            msg.setType("1");
            msg.setName(message.getFromUser().getNickname());
            msg.setMessage(message.getData().getMsg());
            imMessages.add(msg);
            imAdapter.notifyDataSetChanged();
            // Scrolls to the newest entry; with a single message the position is 0.
            lvMessage.setSelection(imMessages.size() - 1);
        }
    }

    /**
     * No guard list is loaded on this screen.
     */
    @Override
    public void initGuardList() {
    }

    @Override
    public void onUserJoined(int uid) {
        // A newly joined peer always starts with its video full screen, whatever the previous
        // layout was.
        remoteUid = uid;
        remoteFull = true;
        layoutStreams();
    }

    /** Puts the remote stream and the local preview in the full and the small window. */
    private void layoutStreams() {
        // Both layouts are rebuilt on each call. The small one is 107 by 162 dp, right aligned, 84
        // dp from the top and 16 dp from the right edge. With remoteFull true the remote window
        // gets full and the local window small; false reverses this.
        RelativeLayout.LayoutParams full = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams small = new RelativeLayout.LayoutParams(
                DensityUtils.getInstance().dp2px(this, 107), DensityUtils.getInstance().dp2px(this, 162));
        small.setMargins(0, DensityUtils.getInstance().dp2px(this, 84), DensityUtils.getInstance().dp2px(this, 16), 0);
        small.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        remoteWindowLayout.setLayoutParams(remoteFull ? full : small);
        localWindowLayout.setLayoutParams(remoteFull ? small : full);
        (remoteFull ? localWindowLayout : remoteWindowLayout).bringToFront();
        // SurfaceViews draw in their own layer, so bringToFront alone does not put the small video
        // on top; the small window's surface is also marked as a media overlay. For example,
        // remoteFull true gives the local surface overlay true and the remote one false.
        getLiveEngine().setupRemoteVideo(new VideoCanvas(surfaceIn(remoteWindowLayout, !remoteFull), VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        // The local canvas uses uid 0, which the engine takes as the local user. Both canvases are
        // set again on every call because surfaceIn has just replaced their surfaces.
        getLiveEngine().setupLocalVideo(new VideoCanvas(surfaceIn(localWindowLayout, remoteFull), VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    private SurfaceView surfaceIn(FrameLayout layout, boolean overlay) {
        // Clears the old surface so each window holds exactly one SurfaceView after every call.
        layout.removeAllViews();
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(overlay);
        layout.addView(surfaceView);
        return surfaceView;
    }

    public void showLocalVideo() {
        // Forces the remote-full layout even when it is already shown, rebuilding both surfaces.
        remoteFull = true;
        layoutStreams();
    }

    public void switchVideo(View view) {
        // Before a peer joins there is no remote stream to swap, so taps do nothing; the view
        // argument is not used.
        if (remoteUid != 0) {
            remoteFull = !remoteFull;
            layoutStreams();
        }
    }

    @Override
    public void showUserInfo(UserBaseBean bean) {
        // The default head image shows while the avatar loads and if it fails to load.
        ImageLoader.with(this).load(bean.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(imgHead);
        tvNickName.setText(bean.getNickname());
        tvId.setText(getString(R.string.id_number, bean.getUid()));
    }

    @Override
    public void refreshFollowOfNewUser() {
        // A new peer's follow state is read from the same relation field.
        refreshFollowOfRelation();
    }

    @Override
    public void refreshFollowOfRelation() {
        // Only the string "1" counts as followed; any other value shows the unfollowed icon.
        followed = "1".equals(matchSuccessInfo.getData().getRelationAttention());
        tvFollow.setImageResource(followed ? R.mipmap.icon_live_attention : R.mipmap.icon_live_un_attention);
    }

    public void onHeadClick() {
        // Opens the peer's profile, flagged as started from the live room.
        startActivity(new Intent(this, PersonalCenterActivity.class).putExtra("toUid", toUid).putExtra("isStartByLiveRoom", true));
    }

    public void changeAttention() {
        // Posts to del when already followed and to add otherwise. For example, with followed
        // false it posts to add and, on code "0", sets followed true and shows the filled icon. If
        // the request fails, the icon stays as it was.
        post(followed ? "api/User.Attention/del" : "api/User.Attention/add", new HashMap<String, String>(), () -> {
            followed = !followed;
            tvFollow.setImageResource(followed ? R.mipmap.icon_live_attention : R.mipmap.icon_live_un_attention);
        });
    }

    /** Recommends the anchor's WeChat to the user, whose screen then offers it. */
    public void recommendOrBuyWechat() {
        // Shows a toast on success. Failures show the server's message or go through post to
        // handleRequestFail.
        post("api/Room.Wechat/recommend", new HashMap<String, String>(),
                () -> ToastUtils.show(getApplicationContext(), R.string.wechat_recommended));
    }

    public void toCharge() {
        openCharge();
    }

    public void playMoreStatus() {
        // Reveals the beauty and camera buttons and hides the button that revealed them.
        imgMeiyan.setVisibility(View.VISIBLE);
        imgSwitchCamera.setVisibility(View.VISIBLE);
        ivFaceMore.setVisibility(View.GONE);
    }

    /**
     * Left empty on the anchor's screen.
     */
    public void playUserMoreStatus() {
    }

    public void setOpenGuard() {
        // The popup gets the match info, and each connection it reports is passed on to the gift
        // panel.
        OpenGuardPopup popup = new OpenGuardPopup(this, matchSuccessInfo);
        popup.setOnUpdateConnListener(conn -> giftPanel.updateConn(conn));
        new XPopup.Builder(this).asCustom(popup).show();
    }

    public void setCompeteGuard() {
        // The success callback is empty, so only a non-"0" code, shown as a toast, or a failed
        // request has a visible effect.
        post("api/Room.Guard/compete", new HashMap<String, String>(), () -> {
        });
    }

    public void switchCamera() {
        getLiveEngine().switchCamera();
    }

    public void addMeiyan() {
        if (faceUDialog == null) {
            faceUDialog = new FaceUBaseDialog(this);
            // The dialog's blur, color and red levels go to the smoothness, lightening and redness
            // of the engine's beauty options, with the first and last arguments fixed.
            faceUDialog.setLevelChangeListener((blur, color, red) ->
                    getLiveEngine().setBeautyEffectOptions(true, new BeautyOptions(1, color, blur, red, 0.3f)));
        }
        faceUDialog.show();
    }

    /** Checked turns the anchor's camera off; the user's screen is told through the engine. */
    public void muteVideo(CompoundButton view, boolean muted) {
        // Stops or resumes sending the local camera stream. The mask covers the anchor's own
        // preview while muted, and each state shows its own toast.
        getLiveEngine().muteLocalVideoStream(muted);
        rlLocalVideoMask.setVisibility(muted ? View.VISIBLE : View.INVISIBLE);
        ToastUtils.show(getApplicationContext(), muted ? "摄像头已关闭，对方无法看到" : "摄像头已开启，对方可以看到");
    }

    public void sendGift() {
        giftPanel.showPanel();
    }

    public void openKeyBoard() {
        if (keyboardDialog == null) {
            // Created once and reused; this activity receives the typed text through
            // sendTextFromDialog.
            keyboardDialog = new KeyboardDialog(this);
            keyboardDialog.setSendTextListener(this);
        }
        keyboardDialog.show();
    }

    @Override
    public void sendTextFromDialog(String text) {
        Map<String, String> params = new HashMap<>();
        params.put("message", text);
        // The dialog's text is cleared only after the server accepts it, so a rejected message
        // stays in the dialog.
        post("api/Room.message/sendText", params, () -> keyboardDialog.clearText());
    }

    public void leaveRoom() {
        exitRoom();
    }

    public void playGame() {
        openGame();
    }

    /** Posts with the room and the other user; on code "0" runs ok, else shows the server's message. */
    private void post(String path, Map<String, String> params, Runnable ok) {
        // Writes room_id and to_uid into the caller's map, overwriting any keys of those names;
        // callers here pass a fresh map each time.
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response body is cast to String and parsed as BaseBean; only code "0" counts
                // as success.
                BaseBean<?> bean = new JsonParser().fromJson((String) data, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    ok.run();
                } else {
                    // A non-"0" code shows the server's message, and ok is not run.
                    ToastUtils.show(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                // Network failures go to the inherited handleRequestFail; ok is not run.
                handleRequestFail();
            }
        }, "post", params, path);
    }

    @Override
    public void bindGiftViews() {
        // Hands the gift views, including the SVGA and GIF views, to the gift panel.
        giftPanel.bindViews(giftItemView, giftSurfaceView, img_svga, img_gif);
    }

    @Override
    public void onHeartTimeChanged(int time) {
        // The elapsed call seconds are formatted by TimeUtils and shown after a fixed label.
        tvTotalTime.setText(String.format("通话：%s", TimeUtils.getInstance().formatSeconds(time)));
    }

    @Override
    public void onRemoteCameraToggled(int uid, boolean muted) {
        // Shows mAddViewContainer while the peer's camera is off and hides it when the camera
        // comes back; the uid is not checked.
        mAddViewContainer.setVisibility(muted ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGoldLackTips() {
    }

    @Override
    public void startCountdown(int seconds) {
    }

    @Override
    public void clearCountdown() {
        // Hides the remaining-time view.
        rlTimeRemain.setVisibility(View.GONE);
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {
    }

    @Override
    public void onUserOffline(int uid) {
    }

    @Override
    public void onCallEnded() {
    }
}
