/*
 * Runs a video call room with beauty effects and a single remote user. It places the local preview
 * and the remote stream in two frames and rebuilds both whenever their sizes swap, a user joins or
 * the camera is toggled. Around the call it drives chat, follow, guard, gift, WeChat and
 * first-recharge features. Hooks inherited from LiveBaseActivity deliver events such as user
 * joined, heartbeat time, countdown start and remote camera changes, and the activity answers by
 * rebinding surfaces through getLiveEngine() and updating views. Requests go through HttpClient
 * with JSON parsed into BaseBean, and code "0" means success. One main-looper Handler runs the
 * call timer, the remaining-time countdown and the delayed close, while UiHandler runs delayed
 * restores after camera toggles.
 */
package com.obsavex.ksk.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.AppInfoUtil;
import cn.obsavex.kskhx.EventSubject;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.LifecycleEvent;
import cn.obsavex.kskhx.PageTracker;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.GuardListAdapter;
import com.obsavex.ksk.adapter.LiveMsgAdapter;
import com.obsavex.ksk.bean.AddAttentionEvent;
import com.obsavex.ksk.bean.ChargePackageBean;
import com.obsavex.ksk.bean.LiveIMMsg;
import com.obsavex.ksk.bean.MaskingDataBean;
import com.obsavex.ksk.bean.MatchSuccessInfo;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.RoomShowChangePop;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.bean.UserInfoBean;
import com.obsavex.ksk.bean.WeChatBean;
import com.obsavex.ksk.bean.WxRecommendBean;
import com.obsavex.ksk.utils.DensityUtils;
import com.obsavex.ksk.utils.GiftHelper;
import com.obsavex.ksk.utils.KeyboardWatcher;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.TimeUtils;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.ChatInputView;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.CircleProgressBar;
import com.obsavex.ksk.view.FaceUBaseDialog;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.obsavex.ksk.view.KeyboardDialog;
import com.obsavex.ksk.view.MaxListView;
import com.obsavex.ksk.view.OpenGuardPopup;
import com.obsavex.ksk.view.RechargeDiscountPayDialog;
import com.lxj.xpopup.XPopup;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SendTextListener so KeyboardDialog passes typed text to sendTextFromDialog, which
 * posts it to the room's text endpoint.
 */
public class VideoLiveWithFaceUActivity extends LiveBaseActivity implements KeyboardDialog.SendTextListener {

    public static final String LOG_TAG = "VideoLiveWithFaceUActivity";
    public String CTAG = "VideoLiveWithFaceUActivity0";
    /**
     * Fields marked BindView are filled from ids in the layout that getLayoutId returns once
     * ButterKnife binds this activity, and they are null before that.
     */
    @BindView(R.id.remote_video_layout)
    FrameLayout remoteWindowLayout;
    @BindView(R.id.local_video_layout)
    FrameLayout localWindowLayout;
    @BindView(R.id.message_rv)
    MaxListView lvMessage;
    /**
     * cbUserLocalVideo and cbLocalVideo both feed muteVideo, so checking either one turns the
     * local camera stream off.
     */
    @BindView(R.id.user_close_video_cb)
    CheckBox cbUserLocalVideo;
    @BindView(R.id.btn_user_mei_yan)
    ImageView btnUserMeiYan;
    @BindView(R.id.btn_user_switch_camera)
    ImageView btnUserSwitchCamera;
    @BindView(R.id.bottom_view)
    LinearLayout llBottom;
    @BindView(R.id.gold_lack_tips_tv)
    TextView tvGoldLackTips;
    @BindView(R.id.ll_gold_lack_tips)
    LinearLayout llGoldLackTips;
    @BindView(R.id.bottom_right_layout)
    LinearLayout layoutBottomRight;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    @BindView(R.id.gift_item_view)
    GiftItemView giftItemView;
    @BindView(R.id.large_gift_image_view)
    GiftSurfaceView giftSurfaceView;
    @BindView(R.id.user_mute_video_cb)
    CheckBox cbUserMuteVideo;
    /**
     * Shown for 2.5 s after a camera toggle while cbUserLocalVideo is hidden; UiHandler message 10
     * swaps them back.
     */
    @BindView(R.id.user_close_video_cb_hint)
    ProgressBar pbChangeProgress;
    @BindView(R.id.rl_btn_contain)
    RelativeLayout rlBtnContain;
    @BindView(R.id.btn_add_view)
    Button btnAddView;
    @BindView(R.id.close_head)
    ImageView closeHead;
    @BindView(R.id.side_slip_layout)
    RelativeLayout rlSideSlip;
    @BindView(R.id.close_img)
    ImageView imgClose;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.follow_btn)
    ImageView tvFollow;
    @BindView(R.id.switch_camera_img)
    ImageView imgSwitchCamera;
    @BindView(R.id.meiyan_img)
    ImageView imgMeiyan;
    @BindView(R.id.close_video_cb)
    CheckBox cbLocalVideo;
    @BindView(R.id.close_video_layout)
    RelativeLayout rlCloseLocakVideo;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.addview_container)
    RelativeLayout mAddViewContainer;
    @BindView(R.id.input_edt)
    EditText edtInput;
    @BindView(R.id.input_layout)
    LinearLayout llInputLayout;
    @BindView(R.id.send_gift_img)
    ImageView imgSendGift;
    @BindView(R.id.keyboard_img)
    ImageView imgKeyBoard;
    @BindView(R.id.video_shrink_layout)
    RelativeLayout rlLocalVideoShrink;
    @BindView(R.id.local_video_mask_layout)
    RelativeLayout rlLocalVideoMask;
    @BindView(R.id.expand_img)
    ImageView imgVideoExpand;
    @BindView(R.id.my_avatar_img)
    ImageView imgMyAvatar;
    /**
     * Shows the stored avatar while the remote camera is off, and a fixed background image
     * otherwise (chosen in showRemoteStream).
     */
    @BindView(R.id.count_down_avatar_img)
    CircleImageView countDwonAvatarImg;
    @BindView(R.id.user_count_down_avatar_layout)
    RelativeLayout rlCountDownLayout;
    /**
     * Blur cover for the small window, shown when masking status is "1" and the remote stream sits
     * in the small frame.
     */
    @BindView(R.id.rl_small_vague)
    RelativeLayout rlSmallVague;
    @BindView(R.id.btn_user_weixin_hide)
    ImageView btn_user_weixin_hide;
    @BindView(R.id.rlly_weixin)
    RelativeLayout rllyWeixin;
    @BindView(R.id.rl_recharge)
    RelativeLayout rl_recharge;
    @BindView(R.id.tv_recharge_time)
    TextView tv_recharge_time;
    @BindView(R.id.buy_wechat)
    TextView tvBuyWechat;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_user_status)
    ImageView ivUserStatus;
    @BindView(R.id.tv_close_camera_tips)
    TextView tv_close_camera_tips;
    @BindView(R.id.current_guard_head_img)
    ImageView currentGuardHead;
    @BindView(R.id.img_first_recharge)
    ImageView img_first_recharge;
    @BindView(R.id.face_more_img)
    ImageView ivFaceMore;
    @BindView(R.id.iv_open_guard)
    ImageView ivOpenGuard;
    @BindView(R.id.rv_guard_recycler)
    RecyclerView mRecyclerGuard;
    @BindView(R.id.time_reamin_progress_bar)
    CircleProgressBar pbTimeRemain;
    @BindView(R.id.time_remain_layout)
    RelativeLayout rlTimeRemain;
    @BindView(R.id.tv_arrow_tips)
    TextView tvArrowTips;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.time_remain_tv)
    TextView tvTimeRemain;
    @BindView(R.id.total_time_tv)
    TextView tvTotalTime;

    @BindView(R.id.tv_compete_guard)
    TextView tvCompeteGuard;
    @BindView(R.id.tv_edit)
    TextView tvEdit;

    public String userAvatar;
    public String nickName;
    /**
     * These four dp counts (10, 14, 75 and 50) are used only by computeDpSizes, which turns them
     * into shrinkMargin, shrinkWidth, shrinkHeight and goldLimitOffset.
     */
    private int blurMax = 10;
    private int redLevelMax = 14;
    private int coinLimit = 75;
    private int goldLimit = 50;
    /**
     * Created lazily in startCallTimer or startCountdown. CallTimerTask, CountdownTask and
     * FinishTask all share it, and onDestroy clears it and sets it to null.
     */
    private Handler timerHandler;
    /**
     * Null until the first startCountdown. clearCountdown removes it and sets it back to null, so
     * the next start builds a new task.
     */
    private CountdownTask countdownTask;
    /**
     * Posted 10 s after the countdown reaches zero. Any later tick with time left removes it, so
     * topping up time cancels the pending close.
     */
    private FinishTask finishRunnable;
    private LiveMsgAdapter imAdapter;
    /**
     * Backing list of imAdapter. Every append is followed by notifyDataSetChanged so the list
     * shows the new row.
     */
    private List<LiveIMMsg> imMessages;
    private boolean destroyed;
    /**
     * Started in initViews and stopped with quitSafely in releaseRenderThread from onDestroy.
     */
    private HandlerThread renderThread;
    private Handler renderHandler;
    private int keyboardMargin = 0;
    /**
     * True while the local preview is in the small frame and the remote stream fills the screen.
     * switchVideo flips it, and muteVideo sets it back to true.
     */
    private boolean localVideoOn = true;
    /**
     * Uid of the joined remote user, set in onUserJoined and passed to every setupRemoteVideo
     * call. It stays 0 until a user joins.
     */
    private int remoteUid;
    private UserBaseBean userBean;
    private KeyboardDialog keyboardDialog;
    /**
     * Mirrors the follow icon. It is set by the two refreshFollow methods, by a successful follow
     * or unfollow, and by AddAttentionEvent, and it decides which request changeAttention sends.
     */
    private boolean followed;
    /**
     * Set from the firstCharge response. While false, CountdownTask fetches discount packages when
     * 120 seconds remain.
     */
    private boolean firstChargeDone;
    /**
     * Shared instances built once in initLayoutParams. Each layout switch hands one to each frame:
     * small goes top-right, full covers the screen.
     */
    private RelativeLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Null until a remote view is built, and switchVideo does nothing while it is null.
     */
    private SurfaceView remoteSurface;
    /**
     * Set only to "1" by roomLiveMasking. While it is "1", each layout switch also toggles the
     * blur cover and the mask container.
     */
    private String maskingStatus;
    /**
     * Updated by onRemoteCameraToggled. While true, switchVideo is ignored and showRemoteStream
     * shows the user's avatar.
     */
    private boolean remoteCameraOff;
    private int smallWidth;
    private int smallHeight;
    private int smallRightMargin;
    private int smallTopMargin;
    private int screenWidth;
    private int screenHeight;
    private int shrinkMargin;
    private int shrinkWidth;
    private int shrinkHeight;
    private int goldLimitOffset;
    private GuardListAdapter guardAdapter;
    private int guardAdapterOld = 0;
    /**
     * "1" in room_open_camera makes showRemoteStream unmute local video. Any other value checks
     * cbUserLocalVideo, which calls muteVideo(true) if the box was unchecked.
     */
    private String openCameraFlag;
    private CountDownTimer chargeTimer;
    private CountDownTimer userInfoTimer;
    /**
     * Seconds shown by CallTimerTask. onHeartTimeChanged overwrites it with the time it receives.
     */
    private int callSeconds = 1;
    private CallTimerTask callTimerTask;
    private int renderMode = 1;
    private int captureWidth = 1280;
    private int captureHeight = 720;
    private int cameraMode = 0;

    private GLSurfaceView glSurfaceView;

    private int lightLevel = 0;
    private int shapeLevel = 0;

    /**
     * Initial values only: loadBeautyPrefs overwrites all nine from AppConfig, and the beauty
     * dialog updates blur, color and red.
     */
    private float beautyBlur = .5f;
    private float beautyColor = .5f;
    private float beautyRed = .1f;
    private float beautyFilter = 1.f;
    private float beautySkinDetect = 1f;
    private float beautyCheek = 0f;
    private float beautyEye = 0f;
    private int beautyFaceShape = 3;
    private float beautyFaceLevel = 0f;

    private boolean beautyEnabled = true;
    public List<LiveIMMsg> roomMessages = new ArrayList<LiveIMMsg>();

    /**
     * Created during field initialisation, so it posts to the main looper. It handles the delayed
     * messages 9, 10 and 11 sent after camera changes.
     */
    private UiHandler messageHandler = new UiHandler(this);
    private FaceUBaseDialog faceUDialog;
    private boolean beautyOn = true;
    private boolean beautyPaused = false;

    private int faceRotation = 270;

    private LiveIMMsg introMsg;
    private LiveIMMsg roomTipsMsg;
    private ChatInputView weChatDialog;
    private int backUpCowPort;
    private String backUpCow;
    private String userUid;
    private String userToken;
    private int coinNum;
    public String tipsMsg;
    /**
     * Used to emit lifecycle events; nothing in this class pushes to it.
     */
    private final EventSubject<LifecycleEvent> lifecycleSubject = EventSubject.create();
    /**
     * True while the remote stream is in the small frame (set by switchToRemoteFull).
     * roomLiveMasking uses it to choose which cover to show.
     */
    private boolean localSmallWindow = false;
    /**
     * Null until getWechatV2 returns code "0"; showWechat checks for that before opening the
     * dialog.
     */
    private WeChatBean weChatInfo;
    private GiftHelper giftHelper;
    /**
     * rechargeTimer and animator run until onDestroy cancels them.
     */
    private CountDownTimer rechargeTimer;
    private ValueAnimator animator;
    /**
     * Seconds left in the call countdown. CountdownTask reduces it by one per tick and stops at 0.
     */
    private int remainSeconds;

    /**
     * Builds the standard layout: local preview in the small top-right frame and the remote stream
     * full screen. New SurfaceViews are made each time because removeAllViews drops the old ones
     * and each setup call binds the engine to the new canvas; local uses uid 0.
     */
    private void showRemoteStream(int remoteUid) {
        Log.e("live", "111111");
        localSmallWindow = false;
        // With masking on, the remote stream is full screen, so the small blur cover is hidden and
        // the full mask container with its add button is shown instead.
        if (!TextUtils.isEmpty(maskingStatus) && maskingStatus.equals("1")) {
            rlSmallVague.setVisibility(View.GONE);
            mAddViewContainer.setVisibility(View.VISIBLE);
            btnAddView.setVisibility(View.VISIBLE);
            remoteWindowLayout.setClickable(false);
        }
        localWindowLayout.removeAllViews();
        localWindowLayout.setLayoutParams(smallLayoutParams);
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        localWindowLayout.addView(surfaceView);
        //设置本地视图
        getLiveEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        // The small local surface must be a media overlay, or the full-screen remote SurfaceView
        // would draw over it.
        surfaceView.setZOrderMediaOverlay(true);
        localWindowLayout.setClickable(true);
        //添加远程视图
        remoteWindowLayout.removeAllViews();
        remoteWindowLayout.setLayoutParams(fullLayoutParams);
        remoteSurface = new SurfaceView(getBaseContext());
        remoteWindowLayout.addView(remoteSurface);
        getLiveEngine().setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        remoteSurface.setZOrderMediaOverlay(false);
        remoteWindowLayout.setClickable(false);
        // The avatar goes into the countdown frame only when the remote camera is off; otherwise a
        // fixed background image is shown.
        if (remoteCameraOff) {
            String avator = UserPrefs.getInstance().getString("user_avator", "");
            ImageLoader.with(VideoLiveWithFaceUActivity.this).load(avator).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(countDwonAvatarImg);
        } else {
            countDwonAvatarImg.setImageResource(R.mipmap.add_view_bg3);
        }
        Log.e("live", "isNewUser:" + isNewUser);
        // For a new user the arrow hint points at the small frame. Both branches keep the local
        // surface visible.
        if (isNewUser) {
            ivArrow.setVisibility(View.VISIBLE);
            tvArrowTips.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
            tvArrowTips.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
        }
        // Flag "1" unmutes local video with a toast. Otherwise checking cbUserLocalVideo runs
        // muteVideo(true), which rebuilds the layout with the camera off.
        if (TextUtils.equals("1", openCameraFlag)){
            ToastUtils.show(getApplicationContext(), "摄像头已开启，对方可以看到");
            getLiveEngine().muteLocalVideoStream(false);
        }else {
            cbUserLocalVideo.setChecked(true);
        }

    }

    /**
     * Same frame layout as showRemoteStream but without the masking, avatar, new-user and
     * camera-flag steps; it also hides the arrow hint and the shrink layout. UiHandler runs it on
     * message 9.
     */
    private void showRemoteStreamSwap(int remoteUid) {
        Log.e("live", "222222");
        localWindowLayout.removeAllViews();
        localWindowLayout.setLayoutParams(smallLayoutParams);
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        localWindowLayout.addView(surfaceView);
        //设置本地视图
        getLiveEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        surfaceView.setZOrderMediaOverlay(true);
        localWindowLayout.setClickable(true);
        //添加远程视图
        remoteWindowLayout.removeAllViews();
        remoteWindowLayout.setLayoutParams(fullLayoutParams);
        remoteSurface = new SurfaceView(getBaseContext());
        remoteWindowLayout.addView(remoteSurface);
        getLiveEngine().setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        remoteSurface.setZOrderMediaOverlay(false);
        remoteWindowLayout.setClickable(false);
        ivArrow.setVisibility(View.GONE);
        tvArrowTips.setVisibility(View.GONE);
        rlLocalVideoShrink.setVisibility(View.GONE);
    }

    /**
     * Local small and remote full, like showRemoteStream, but the z-order follows expand. With
     * true, the local surface is drawn on top and the shrink layout is hidden (camera on). With
     * false, the full remote surface is the overlay and covers the small local preview (camera
     * off).
     */
    private void showLocalSwap(int remoteUid, boolean expand) {
        Log.e("live", "555555");
        localWindowLayout.removeAllViews();
        localWindowLayout.setLayoutParams(smallLayoutParams);
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        localWindowLayout.addView(surfaceView);
        //设置本地视图
        getLiveEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        localWindowLayout.setClickable(true);
        //添加远程视图
        remoteWindowLayout.removeAllViews();
        remoteWindowLayout.setLayoutParams(fullLayoutParams);
        remoteSurface = new SurfaceView(getBaseContext());
        remoteWindowLayout.addView(remoteSurface);
        getLiveEngine().setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        remoteWindowLayout.setClickable(false);
        if (expand) {
            surfaceView.setZOrderMediaOverlay(true);
            remoteSurface.setZOrderMediaOverlay(false);
            rlLocalVideoShrink.setVisibility(View.GONE);
        } else {
            surfaceView.setZOrderMediaOverlay(false);
            remoteSurface.setZOrderMediaOverlay(true);
        }
    }

    /**
     * Swaps the frames: the remote stream goes into the small top-right frame and the local
     * preview fills the screen. localSmallWindow records that the remote stream is now small.
     */
    private void switchToRemoteFull() {
        Log.e("live", "444444");

        localSmallWindow = true;
        // With masking on, the blur cover goes over the small remote frame and the full mask
        // container is hidden.
        if (!TextUtils.isEmpty(maskingStatus) && maskingStatus.equals("1")) {
            rlSmallVague.setVisibility(View.VISIBLE);
            mAddViewContainer.setVisibility(View.GONE);
        }
        remoteWindowLayout.removeAllViews();
        remoteSurface = new SurfaceView(getBaseContext());
        // The remote surface is made the overlay before it is added, so the small remote frame
        // draws above the full local one.
        remoteSurface.setZOrderMediaOverlay(true);
        remoteWindowLayout.setLayoutParams(smallLayoutParams);
        remoteWindowLayout.addView(remoteSurface);
        getLiveEngine().setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        remoteWindowLayout.setClickable(true);
        localWindowLayout.removeAllViews();
        localWindowLayout.setLayoutParams(fullLayoutParams);
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        localWindowLayout.addView(surfaceView);
        getLiveEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        surfaceView.setZOrderMediaOverlay(false);
        localWindowLayout.setClickable(false);
    }

    /**
     * Reverses switchToRemoteFull: remote back to full screen, local into the small frame drawn on
     * top, and the masking covers swapped back.
     */
    private void switchToLocalFull() {
        Log.e("live", "333333");
        localSmallWindow = false;
        if (!TextUtils.isEmpty(maskingStatus) && maskingStatus.equals("1")) {
            rlSmallVague.setVisibility(View.GONE);
            mAddViewContainer.setVisibility(View.VISIBLE);
        }
        remoteWindowLayout.removeAllViews();
        remoteSurface = new SurfaceView(getBaseContext());
        remoteSurface.setZOrderMediaOverlay(false);
        remoteWindowLayout.setLayoutParams(fullLayoutParams);
        remoteWindowLayout.addView(remoteSurface);
        getLiveEngine().setupRemoteVideo(new VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
        remoteWindowLayout.setClickable(false);
        localWindowLayout.removeAllViews();
        localWindowLayout.setLayoutParams(smallLayoutParams);
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        localWindowLayout.addView(surfaceView);
        getLiveEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        surfaceView.setZOrderMediaOverlay(true);
        localWindowLayout.setClickable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window's pixel format to transparent.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        // Records that a video room is open; onDestroy writes false again.
        AppConfig.getInstance().putBoolean("isVideoLiveRunning", true);
        Log.e("TAG", "我又进来了=" + "VideoLiveWithFaceUActivity");
    }

    @Override
    protected void loadUserPrefs() {
        super.loadUserPrefs();
        openCameraFlag = AppConfig.getInstance().getString("room_open_camera", "0");
        nickName = UserPrefs.getInstance().getString("nickName", "");
        userAvatar = UserPrefs.getInstance().getString("user_avator", "");
        userUid = UserPrefs.getInstance().getString("user_uid", "");
        userToken = UserPrefs.getInstance().getString("user_token", "");
        // Backup host and port come from AppConfig, with fixed defaults when nothing is stored.
        backUpCow = AppConfig.getInstance().getString("backUpCow", "backup-host.example");
        backUpCowPort = AppConfig.getInstance().getInt("backUpCowPort", 7676);
        // coinNum is the balance the login and the profile (getInfo) stored; none stored reads as
        // 0. Fractions are truncated, so "12.9" gives 12.
        coinNum = Double.valueOf(UserPrefs.getInstance().getString("coinNum", "0")).intValue();
        // gameAnchorId is a field of the base class.
        gameAnchorId = AppConfig.getInstance().getString("game_anchor_id", "");

    }

    @Override
    public void initViews() {
        super.initViews();
        // Set to true here and back to false in onPause.
        AppConfig.getInstance().putBoolean("is_guide_home_novice", true);
        KeyboardWatcher.watch(VideoLiveWithFaceUActivity.this, keyboardListener);
        setupDrawer();
        initMessageList();
        glSurfaceView=findViewById(R.id.gl_surface_view);
        // The audio-mute checkbox is shown only when the stored gender is "1".
        if (TextUtils.equals("1",  UserPrefs.getInstance().getString("gender", ""))) {
            cbUserMuteVideo.setVisibility(View.VISIBLE);
        }else{
            cbUserMuteVideo.setVisibility(View.GONE);
        }
        // The thread starts here, and releaseRenderThread quits it in onDestroy.
        renderThread = new HandlerThread("CreateItemThread");
        renderThread.start();
        // Builds smallLayoutParams and fullLayoutParams, which onPostCreate and every layout
        // switch hand to the frames.
        initLayoutParams();
        computeDpSizes();
        loadBeautyPrefs();
        weChatDialog = new ChatInputView(VideoLiveWithFaceUActivity.this);
        // Returns true for every editor action, so the IME never handles it itself. Only
        // IME_ACTION_SEND posts the text, and on code "0" the keyboard is hidden and the field is
        // cleared.
        edtInput.setOnEditorActionListener((v, actionId, k) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //处理事件
                HttpClient.getInstance().request(new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        BaseBean baseBean = new JsonParser().fromJson((String) object, BaseBean.class);
                        if ("0".equals(baseBean.getCode())) {
                            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            edtInput.setText("");

                        } else {
                            ToastUtils.show(getApplicationContext(), baseBean.getMsg());

                        }
                    }

                    @Override
                    public void onFail(Object object) {
                    }
                }, "post", buildMessageParams(edtInput.getText().toString()), "api/Room.message/sendText");
            }
            return true;
        });
        // Three startup requests: the first-recharge offer, the room pop-up info, and a page
        // report under "videoRoom".
        requestFirstCharge();
        requestWeChatInfo();
        HttpClient.getInstance().reportPage("videoRoom");
    }

    /**
     * Starts the guard list empty and horizontal, with 30 px fading edges.
     */
    @Override
    public void initGuardList() {
        guardAdapter = new GuardListAdapter();
        guardAdapter.setNewData(null);
        LinearLayoutManager manager = new LinearLayoutManager(VideoLiveWithFaceUActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerGuard.setLayoutManager(manager);
        mRecyclerGuard.setAdapter(guardAdapter);
        mRecyclerGuard.setHorizontalFadingEdgeEnabled(true);
        mRecyclerGuard.setFadingEdgeLength(30);
        // Asking the parent not to intercept keeps a horizontal swipe on the list from being taken
        // by the drawer. Returning false still lets RecyclerView scroll.
        mRecyclerGuard.setOnTouchListener((view, motionEvent) -> {
            mRecyclerGuard.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        // Posts the string "hidden_pause" to any EventBus subscriber of String.
        EventBus.getDefault().post("hidden_pause");
        giftHelper = new GiftHelper(VideoLiveWithFaceUActivity.this);
    }

    /**
     * Before any remote user joins, the local preview fills the screen; showRemoteStream later
     * moves it to the small frame. It relies on fullLayoutParams already being built by
     * initLayoutParams.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        localWindowLayout.removeAllViews();
        localWindowLayout.setLayoutParams(fullLayoutParams);
        SurfaceView surfaceView = new SurfaceView(getBaseContext());
        localWindowLayout.addView(surfaceView);
        getLiveEngine().setupLocalVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        surfaceView.setZOrderMediaOverlay(false);
        localWindowLayout.setClickable(false);
    }

    /**
     * Asks for the first-recharge offer with no parameters. Code "0" shows the offer layout, hides
     * the plain charge text, starts the shake and reads the offer data; any other code hides both.
     */
    private void requestFirstCharge() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> response = jsonParser.fromJson((String) object, type);
                String code = response.getCode();

                if (code.equals("0")) {
                    firstChargeDone = true;
                    rl_recharge.setVisibility(View.VISIBLE);
                    tvCharge.setVisibility(View.GONE);
                    //开始震动
                    shakeFirstRechargeIcon();
                    try {
                        // getString throws JSONException when a key is missing. small_picture,
                        // big_picture and first_charge_time must all be present, and the time not
                        // empty, or the countdown is not started and the layout stays visible
                        // without a timer.
                        JSONObject jo = new JSONObject(jsonParser.toJson(response.getData()));
                        // The value is discarded, but getString still throws if the key is
                        // missing, which skips the countdown.
                        jo.getString("small_picture");
                        String big_picture = jo.getString("big_picture");
                        String first_charge_time = jo.getString("first_charge_time");
                        // The large picture URL is kept in the view tag.
                        rl_recharge.setTag(big_picture);
                        if (!TextUtils.isEmpty(first_charge_time)) {
                            startRechargeCountdown(first_charge_time);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    firstChargeDone = false;
                    rl_recharge.setVisibility(View.GONE);
                    tvCharge.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/User.Info/firstCharge");
    }

    /**
     * Sends room_id and reads the data as a RoomShowChangePop. With code "0", an is_ball of "1"
     * opens the recharge dialog and tips_msg is kept in tipsMsg; any other code hides the WeChat
     * entry.
     */
    private void requestWeChatInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<WeChatBean>>() {
                }.getType();
                BaseBean response = (BaseBean) jsonParser.fromJson((String) object, type);
                String code = response.getCode();

                if ("0".equals(code)) {
                    RoomShowChangePop roomShow = (RoomShowChangePop) response.getData();
                    String is_ball = roomShow.getIs_ball();
                    if (TextUtils.equals(is_ball, "1")) {
                        weChatDialog.showRechargeDialog();
                    }
                    tipsMsg = roomShow.getTips_msg();
                } else {
                    rllyWeixin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/User.Info/firstCharge");
    }


    /**
     * The argument is whole seconds; for example, "90" gives a 90000 ms timer that ticks every
     * 1000 ms. Integer.valueOf throws NumberFormatException for text that is not an integer, such
     * as "90.5".
     */
    public void startRechargeCountdown( String recharge_count_down_time) {

        rechargeTimer = new CountDownTimer(Integer.valueOf(recharge_count_down_time) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_recharge_time.setText(TimeUtils.formatCountdown(millisUntilFinished));
                // The remaining milliseconds are also written to the static TimeUtils.remainMillis
                // for other readers.
                TimeUtils.remainMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {

                // Restarting from onFinish makes the countdown repeat the same period until
                // onDestroy cancels it.
                rechargeTimer.start();
            }
        };


        rechargeTimer.start();

    }


    @OnClick({R.id.first_recharge_layout})
    public void firstRecharge() {
        weChatDialog.showRechargeDialog();
    }


    /**
     * The adapter wraps imMessages directly, so callers add to that list and then notify. The list
     * is capped at 200 dp with a 60 px fading edge.
     */
    private void initMessageList() {
        imMessages = new ArrayList<>();
        imAdapter = new LiveMsgAdapter(this, imMessages);
        lvMessage.setListViewHeight(DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 200));
        lvMessage.setAdapter(imAdapter);
        lvMessage.setVerticalFadingEdgeEnabled(true);
        lvMessage.setFadingEdgeLength(60);
    }

    /**
     * Stored levels, or these defaults, replace the field initialisers. Several defaults differ
     * from those initialisers, for example skin_detect 0 and cheek_thinning 1.
     */
    private void loadBeautyPrefs() {
        beautyRed = AppConfig.getInstance().getFloat("red_level", .1f);
        beautyBlur = AppConfig.getInstance().getFloat("blur_level", .5f);
        beautyColor = AppConfig.getInstance().getFloat("color_level", .5f);
        beautyFilter = AppConfig.getInstance().getFloat("filter_level", 1.f);
        beautySkinDetect = AppConfig.getInstance().getFloat("skin_detect", 0.f);
        beautyCheek = AppConfig.getInstance().getFloat("cheek_thinning", 1.f);
        beautyEye = AppConfig.getInstance().getFloat("eye_enlarging", .5f);
        beautyFaceShape = AppConfig.getInstance().getInt("face_shape", 3);
        beautyFaceLevel = AppConfig.getInstance().getFloat("face_shape_level", .5f);
    }

    /**
     * Each dp count is converted to pixels with DensityUtils.dp2px against the application
     * context.
     */
    private void computeDpSizes() {
        shrinkMargin = DensityUtils.getInstance().dp2px(getApplicationContext(), blurMax);
        shrinkWidth = DensityUtils.getInstance().dp2px(getApplicationContext(), redLevelMax);
        shrinkHeight = DensityUtils.getInstance().dp2px(getApplicationContext(), coinLimit);
        goldLimitOffset = DensityUtils.getInstance().dp2px(getApplicationContext(), goldLimit);
    }

    /**
     * The small frame is 107 x 162 dp, 16 dp from the right edge and 84 dp from the top. The full
     * frame takes the screen size from AppInfoUtil. Both align to the parent's right edge.
     */
    private void initLayoutParams() {
        smallWidth = DensityUtils.getInstance().dp2px(this, 107);
        smallHeight = DensityUtils.getInstance().dp2px(this, 162);
        smallRightMargin = DensityUtils.getInstance().dp2px(this, 16);
        smallTopMargin = DensityUtils.getInstance().dp2px(this, 84);
        smallLayoutParams = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
        smallLayoutParams.setMargins(0, smallTopMargin, smallRightMargin, 0);
        smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Point point = AppInfoUtil.getScreenSize(this);
        screenWidth = point.x;
        screenHeight = point.y;
        fullLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    }

    /**
     * Removing before posting means repeated calls, one per heartbeat update, keep a single task
     * running instead of several that would each add a second per tick.
     */
    private void startCallTimer() {
        if (callTimerTask == null) {
            callTimerTask = new CallTimerTask();
        }
        if (timerHandler == null) {
            // new Handler() binds to the looper of whichever thread first reaches this line or the
            // matching line in startCountdown.
            timerHandler = new Handler();
        }
        timerHandler.removeCallbacks(callTimerTask);
        timerHandler.post(callTimerTask);
    }

    /**
     * Makes the drawer panel as wide as the screen with no dimming, widens its drag edge to the
     * full width, and opens it at the END side at once.
     */
    private void setupDrawer() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams layoutParams = rlSideSlip.getLayoutParams();
        layoutParams.width = metrics.widthPixels;
        rlSideSlip.setLayoutParams(layoutParams);
        drawerLayout.setScrimColor(0);
        widenDrawerEdge(this, drawerLayout, 1f);
        drawerLayout.openDrawer(GravityCompat.END);
        drawerLayout.setFocusableInTouchMode(false);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Moving the drawer to the end of the child order while it slides keeps it drawn
                // above the other children, and requestLayout applies the new order.
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }
        });
    }

    /**
     * Stores the bean for later use by showAnchorIntro and buildUserInfoParams. The head image
     * asks the server for a 150 px high resized avatar, while closeHead loads the full image.
     */
    @Override
    public void showUserInfo(UserBaseBean bean) {
        userBean = bean;
        ImageLoader.with(VideoLiveWithFaceUActivity.this).load(bean.getAvatar() + "?x-oss-process=image/resize,h_150").placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((imgHead));
        ImageLoader.with(VideoLiveWithFaceUActivity.this).load(bean.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into((closeHead));
        tvNickName.setText(bean.getNickname());
        tvId.setText(getString(R.string.id_number, bean.getUid()));
        matchSuccessInfo.getFromUser().getQuality_anchor();
    }

    /**
     * Hides the close-video layout. Missing data, or a relation_attention_anchor other than "1",
     * counts as not followed.
     */
    @Override
    public void refreshFollowOfNewUser() {
        rlCloseLocakVideo.setVisibility(View.GONE);
        MatchSuccessInfo.DataBean data = matchSuccessInfo.getData();
        if (data == null || !"1".equals(data.getRelation_attention_anchor())) {
            followed = false;
            tvFollow.setImageResource(R.mipmap.icon_live_un_attention);
        } else {
            followed = true;
            tvFollow.setImageResource(R.mipmap.icon_live_attention);
        }
    }

    /**
     * Like refreshFollowOfNewUser, but it shows the close-video layout and reads relationAttention
     * instead.
     */
    @Override
    public void refreshFollowOfRelation() {
        rlCloseLocakVideo.setVisibility(View.VISIBLE);
        MatchSuccessInfo.DataBean data = matchSuccessInfo.getData();
        if (data == null || !"1".equals(data.getRelationAttention())) {
            followed = false;
            tvFollow.setImageResource(R.mipmap.icon_live_un_attention);
        } else {
            followed = true;
            tvFollow.setImageResource(R.mipmap.icon_live_attention);
        }
    }

    @Override
    public void bindGiftViews() {
        giftPanel.bindViews(giftItemView, giftSurfaceView);
        // Text that the gift panel reports is passed to ignoreString, which does nothing with it.
        giftPanel.setMessageListener(s -> ignoreString(s));
    }

    @Override
    public void showGoldLackTips() {
        // The check keeps repeated low-gold events from resetting the tips. Showing the tips hides
        // the time-remaining views, so they do not overlap.
        if (!llGoldLackTips.isShown()) {
            llGoldLackTips.setVisibility(View.VISIBLE);
            tvGoldLackTips.setText(R.string.your_gold_lack_tips);
            tvCharge.setVisibility(View.GONE);
            tvTimeRemain.setVisibility(View.GONE);
            rlTimeRemain.setVisibility(View.GONE);
        }
    }


    /**
     * Posting at once makes the first tick show the full time right away. The removeCallbacks
     * before it keeps a second start from running two ticks per second.
     */
    @Override
    public void startCountdown(int seconds) {
        remainSeconds = seconds;
        // The ring stays hidden while the low-gold tips are on screen.
        rlTimeRemain.setVisibility(llGoldLackTips.isShown() ? View.GONE : View.VISIBLE);
        if (countdownTask == null) {
            countdownTask = new CountdownTask();
        }
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        timerHandler.removeCallbacks(countdownTask);
        timerHandler.post(countdownTask);
    }

    /**
     * Replaces the shown call time with the given value and restarts the one-second counter; for
     * example, 65 shows 65 s, then 66 a second later.
     */
    @Override
    public void onHeartTimeChanged(int time) {
        Log.e("live", "new HeartTime:" + time);
        callSeconds = time;
        startCallTimer();
    }

    @Override
    public void onRemoteCameraToggled(int uid, boolean muted) {
        remoteCameraOff = muted;
    }

    /**
     * Hides both countdown views and stops further ticks. Setting the task to null lets
     * startCountdown create a fresh one.
     */
    @Override
    public void clearCountdown() {
        llGoldLackTips.setVisibility(View.GONE);
        rlTimeRemain.setVisibility(View.GONE);
        if (timerHandler != null && countdownTask != null) {
            timerHandler.removeCallbacks(countdownTask);
            countdownTask = null;
        }
    }

    /**
     * remoteUid is stored before the layout is built, because later switches read the field rather
     * than a parameter.
     */
    @Override
    public void onUserJoined(int uid) {
        remoteUid = uid;
        Log.e("ppppppp------>", "用户" + uid + "加入");
        showRemoteStream(uid);
    }


    /**
     * Requests anchor info, which adds the intro and room tips to the chat. It shows the WeChat
     * entry at once; requestWeChatStatus may hide it again.
     */
    @Override
    public void onLiveStarted() {
        super.onLiveStarted();
        requestUserInfo();
        rllyWeixin.setVisibility(View.VISIBLE);
        tvBuyWechat.setVisibility(View.GONE);

        requestWeChatStatus();

    }

    /**
     * The WeChat entry stays visible only when code is "0" and the returned status is "2". Every
     * other outcome hides it, except a failed request, which leaves it as it is.
     */
    private void requestWeChatStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<WeChatBean>>() {
                }.getType();
                BaseBean<WeChatBean> response = jsonParser.fromJson((String) object, type);
                String code = response.getCode();
                if ("0".equals(code)) {
                    weChatInfo = response.getData();
                    if (TextUtils.equals(weChatInfo.getStatus(), "2")) {
                        rllyWeixin.setVisibility(View.VISIBLE);
                    } else {
                        rllyWeixin.setVisibility(View.GONE);
                    }
                } else {
                    rllyWeixin.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/User.Info/getWechatV2");
    }

    @Override
    public void onAnchorJoined() {
        super.onAnchorJoined();
        Log.e("live", "主播加入成功~");
    }

    /**
     * Adds the stored room tips as a chat row of type "3"; an empty value adds nothing.
     */
    private void showRoomTips() {
        String roomTips = AppConfig.getInstance().getString("roomTips", "");
        if (!TextUtils.isEmpty(roomTips)) {
            roomTipsMsg = new LiveIMMsg();
            roomTipsMsg.setType("3");
            roomTipsMsg.setMessage(roomTips);
            imMessages.add(roomTipsMsg);
            imAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Builds a type "7" intro row from the birthday year, hobby and tags. For example, birthday
     * "1998-05-01" gives year "1998". A non-empty birthday must have at least four characters, or
     * subSequence throws. Hobby comes from userBean, so showUserInfo must have run first.
     */
    private void showAnchorIntro(UserInfoBean userinfoBean) {
        String birthLine = "";

        String birthday = userinfoBean.getBirthday();
        if (birthday.isEmpty()) {
            birthLine = "Ta是可爱的小姐姐";
        } else {
            birthLine = "Ta是" + birthday.subSequence(0, 4) + "年出生的小姐姐";
        }

        String hobbyLine = userBean.getHobby().isEmpty() ? "" : "\nTa喜欢：" + userBean.getHobby();
        // A tags list printed as "[a, b]" loses its brackets and becomes "a, b".
        String tagsLine = userinfoBean.getTags().isEmpty() ? "" : "\nTa的标签：" + userinfoBean.getTags().toString().substring(1, userinfoBean.getTags().toString().length() - 1);
        String msg = birthLine + hobbyLine + tagsLine;
        // birthLine is never empty, so an intro message is always added.
        if (!TextUtils.isEmpty(msg)) {
            introMsg = new LiveIMMsg();
            introMsg.setType("7");
            introMsg.setMessage(msg);
            imMessages.add(introMsg);
            imAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored until a remote surface exists or while the remote camera is off. Otherwise it swaps
     * which stream fills the screen, chosen from localVideoOn, and then flips that flag.
     */
    @OnClick({R.id.btn_user_switch, R.id.btn_switch, R.id.rl_small_vague})
    public void switchVideo(View view) {

        if (remoteSurface == null || remoteCameraOff) {
            Log.e("ssssssssss--------->", "切换视频源000");
            return;
        }
        if (localVideoOn) {
            switchToRemoteFull();
        } else {
            switchToLocalFull();
        }
        localVideoOn = !localVideoOn;
        guardAdapterOld = 1;
    }

    @OnClick({R.id.follow_btn})
    public void changeAttention() {
        if (followed) {
            unfollowAnchor();
        } else {
            followAnchor();
        }
    }

    /**
     * Success with code "0" sets followed and the followed icon. Any other code shows the server's
     * message, and a failed request shows a failure toast.
     */
    public void followAnchor() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                ToastUtils.show(getApplicationContext(), R.string.add_attention_fail);
            }

            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = new JsonParser().fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.add_attention_success);
                    followed = true;
                    tvFollow.setImageResource(R.mipmap.icon_live_attention);
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }

            }
        }, "post", buildAttentionParams(), "api/User.Attention/add");
    }

    /**
     * On code "0" it clears followed and resets the icon. Any other code shows a failure toast,
     * and a failed request shows nothing.
     */
    private void unfollowAnchor() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = new JsonParser().fromJson((String) response, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_success);
                    followed = false;
                    tvFollow.setImageResource(R.mipmap.icon_live_un_attention);
                } else {
                    ToastUtils.show(getApplicationContext(), R.string.cancel_attention_fail);
                }
            }
        }, "post", buildAttentionParams(), "api/User.Attention/del");
    }

    private HashMap<String, String> buildAttentionParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Opens the anchor's profile with no transition animation and marks that it was started from
     * the live room.
     */
    @OnClick({R.id.my_avatar_img})
    public void onHeadClick() {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("isStartByLiveRoom", true);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Clearing isNewUser before rebuilding hides the arrow hint that showRemoteStream shows to new
     * users.
     */
    @OnClick({R.id.expand_img})
    public void showLocalVideo() {
        isNewUser = false;
        showRemoteStream(remoteUid);
    }

    @OnClick(R.id.rlly_weixin)
    public void showWechat() {
        if (weChatInfo != null) {
            weChatDialog.showWeChat(2, giftAnchor, weChatInfo);
        }
    }

    @OnClick({R.id.charge_tv})
    public void toCharge() {
        openCharge();
    }

    /**
     * Reveals the beauty and camera-switch buttons and hides the "more" button. Nothing in this
     * class hides them again.
     */
    @OnClick({R.id.btn_more_face})
    public void playMoreStatus() {
        if (ivFaceMore.getVisibility() == View.VISIBLE) {
            imgMeiyan.setVisibility(View.VISIBLE);
            imgSwitchCamera.setVisibility(View.VISIBLE);
            ivFaceMore.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.btn_user_more_face})
    public void playUserMoreStatus() {
    }

    @OnClick({R.id.btn_user_game, R.id.btn_game})
    public void playGame() {
        openGame();
    }

    @OnClick({R.id.btn_user_switch_camera, R.id.btn_camera})
    public void switchCamera() {
        getLiveEngine().switchCamera();
    }


    /**
     * The bottom bar and button container are hidden while the dialog is open; the dismiss
     * listener shows rlBtnContain again.
     */
    @OnClick({R.id.meiyan_img, R.id.btn_add_meiyan})
    public void addMeiyan() {
        showBeautyDialog();
        llBottom.setVisibility(View.GONE);
        rlBtnContain.setVisibility(View.GONE);

    }

    /**
     * The dialog is built once and reused. Level changes update the fields here and the engine's
     * beauty options.
     */
    private void showBeautyDialog() {
        if (faceUDialog == null) {
            faceUDialog = new FaceUBaseDialog(VideoLiveWithFaceUActivity.this);
            faceUDialog.setLevelChangeListener(new FaceUBaseDialog.LevelChangeListener() {
                @Override
                public void onLevelChanged(float blur, float color, float red) {
                    beautyBlur = blur;
                    beautyColor = color;
                    beautyRed = red;
                    getLiveEngine().setBeautyEffectOptions(true, new BeautyOptions(1, color, blur, red, 0.3f));
                }
            });
            faceUDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    rlBtnContain.setVisibility(View.VISIBLE);
                }
            });
        }
        faceUDialog.show();
    }

    /**
     * Checked means muted: the local audio stream stops being sent.
     */
    @OnCheckedChanged({R.id.user_mute_video_cb})
    public void doMute(CompoundButton view, boolean muted) {
        getLiveEngine().muteLocalAudioStream(muted);
    }

    /**
     * Also runs when showRemoteStream checks cbUserLocalVideo.
     */
    @OnCheckedChanged({R.id.close_video_cb, R.id.user_close_video_cb})
    public void muteVideo(CompoundButton view, boolean muted) {
        if (muted) {
            ToastUtils.show(getApplicationContext(), "摄像头已关闭，对方无法看到");
            // When the local preview is already small, it is rebuilt under the remote overlay.
            // When it is full screen, the standard layout is restored first and localVideoOn is
            // reset, then message 11 applies the covered layout 2.5 s later.
            if (localVideoOn) {
                showLocalSwap(remoteUid, false);
            } else {
                switchToLocalFull();
                localVideoOn = true;
                messageHandler.sendEmptyMessageDelayed(11, 2500);
            }
            rlLocalVideoMask.setVisibility(View.VISIBLE);
            tv_close_camera_tips.setText("摄像头未开启");
        } else {
            ToastUtils.show(getApplicationContext(), "摄像头已开启，对方可以看到");
            showLocalSwap(remoteUid, true);
            rlLocalVideoMask.setVisibility(View.INVISIBLE);
        }

        // Whatever the layout path, the engine's local video mute follows the checkbox state.
        getLiveEngine().muteLocalVideoStream(muted);
        cbUserLocalVideo.setVisibility(View.GONE);
        // The checkbox stays hidden for 2.5 s, until message 10 shows it again and hides the
        // progress bar.
        pbChangeProgress.setVisibility(View.VISIBLE);

        messageHandler.sendEmptyMessageDelayed(10, 2500);
    }

    /**
     * Hides the bottom bar, the messages and the button container while the gift panel is open.
     * onLiveResumed brings back the messages and the buttons.
     */
    @OnClick({R.id.send_gift_img, R.id.btn_gift})
    public void sendGift() {
        giftPanel.showPanel();
        llBottom.setVisibility(View.GONE);
        lvMessage.setVisibility(View.GONE);
        rlBtnContain.setVisibility(View.GONE);

    }

    @Override
    public void onLiveResumed() {
        super.onLiveResumed();
        lvMessage.setVisibility(View.VISIBLE);
        rlBtnContain.setVisibility(View.VISIBLE);

    }

    /**
     * Any connection update chosen in the guard popup is forwarded to the gift panel.
     */
    @OnClick(R.id.iv_open_guard)
    public void setOpenGuard() {
        OpenGuardPopup openGuardPopup = new OpenGuardPopup(VideoLiveWithFaceUActivity.this, matchSuccessInfo);
        openGuardPopup.setOnUpdateConnListener(new OpenGuardPopup.UpdateConnListener() {
            @Override
            public void onUpdateConn(String conn) {
                giftPanel.updateConn(conn);
            }
        });
        new XPopup.Builder(this).asCustom(openGuardPopup).show();

    }

    /**
     * Asks to compete for the guard spot of competeUid. Only a code other than "0" gives feedback,
     * the server's message; a failed request is silent.
     */
    @OnClick(R.id.tv_compete_guard)
    public void setCompeteGuard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", competeUid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = new JsonParser().fromJson(object.toString(), BaseBean.class);
                if (!baseBean.getCode().equals("0")) {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
            }
        }, "post", params, "api/Room.Guard/compete");
    }

    /**
     * The dialog is created once and reused, but the shown-listener is set again on each open and
     * replaces the previous one.
     */
    @OnClick({R.id.keyboard_img, R.id.report_btn, R.id.btn_add_keyboard})
    public void openKeyBoard() {
        if (keyboardDialog == null) {
            keyboardDialog = new KeyboardDialog(VideoLiveWithFaceUActivity.this);
            keyboardDialog.setSendTextListener(this);
        }
        showKeyboardDialog();
        keyboardDialog.setKeyboardShownListener(new KeyboardDialog.KeyboardShownListener() {
            @Override
            public void onKeyboardShown() {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lvMessage.getLayoutParams();
                // The bottom margin of 40 is in raw pixels, while the list height is 200 dp.
                layoutParams.bottomMargin = 40;
                lvMessage.setLayoutParams(layoutParams);

                lvMessage.setListViewHeight(DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 200));
            }
        });
    }

    /**
     * Widens the dialog to the display width and asks for the soft keyboard to be visible when it
     * opens.
     */
    private void showKeyboardDialog() {
        if (keyboardDialog != null) {
            Display windowManager = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = keyboardDialog.getWindow().getAttributes();
            params.width = windowManager.getWidth();
            keyboardDialog.getWindow().setAttributes(params);
            keyboardDialog.setCancelable(true);
            keyboardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            keyboardDialog.show();
        }
    }

    /**
     * On code "0" the dialog text is cleared. Any other code shows the server's message, and a
     * failed request is silent.
     */
    @Override
    public void sendTextFromDialog(String text) {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                BaseBean baseBean = new JsonParser().fromJson((String) object, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    keyboardDialog.clearText();
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, "post", buildMessageParams(text), "api/Room.message/sendText");
    }

    /**
     * Shared by the inline input and the keyboard dialog: room_id, to_uid and the message text.
     */
    private HashMap<String, String> buildMessageParams(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        params.put("message", text);
        return params;
    }

    @OnClick({R.id.exit_live_btn, R.id.btn_user_close_room})
    public void leaveRoom() {
        exitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTextMessage(SocketBaseBean<MessageSocketBean> messageSocketBean) {
        // EventBus matches the raw class, so the call-cancel frames come here too.
        if (!(messageSocketBean.getData() instanceof MessageSocketBean)) {
            return;
        }
        MessageSocketBean messageBean = messageSocketBean.getData();
        MessageSocketBean.DataBean dataBean = messageBean.getData();
        // Only messages for this room, and not of type "topic", become type "1" chat rows carrying
        // the sender's VIP, SVIP, level and user-type flags.
        if (roomId.equals(dataBean.getRoom_id()) && !"topic".equals(dataBean.getType())) {

            LiveIMMsg msg = new LiveIMMsg();
            String fromId = messageBean.getFromUser().getUid();
            Logger.d("receiveTextMessage()", dataBean.getRoom_id() + "=dataBean.getRoom_id()");
            Logger.d("receiveTextMessage()", toUid + "=toUid");
            Logger.d("receiveTextMessage()", fromId + "=fromId");

            msg.setType("1");
            msg.setIs_svip(messageBean.getFromUser().getIs_svip());
            msg.setIs_vip(messageBean.getFromUser().getIs_vip());
            msg.setLevel(messageBean.getFromUser().getLevel());
            msg.setUser_type(messageBean.getFromUser().getUser_type());
            msg.setName(messageBean.getFromUser().getNickname());
            msg.setMessage(dataBean.getMsg());
            imMessages.add(msg);
            imAdapter.notifyDataSetChanged();
        }

        // The list is shown and scrolled to its last row even when the message was filtered out.
        if (!lvMessage.isShown()) {
            lvMessage.setVisibility(View.VISIBLE);
        }
        lvMessage.setSelection(imMessages.size() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveWxSellMessage(WxRecommendBean bean) {
        // Opens the WeChat dialog with whatever weChatInfo holds at that moment.
        weChatDialog.showWeChat(2, giftAnchor, weChatInfo);
    }

    // 通过反射放大抽屉右侧的拖拽触发区域
    private void widenDrawerEdge(Activity activity, DrawerLayout drawerLayout, float ratio) {
        // Reads the private mRightDragger helper of DrawerLayout and raises its mEdgeSize to the
        // larger of its current value and the screen width times ratio. With ratio 1 on a 1080 px
        // wide screen, the edge becomes 1080, so a right-side drag can start anywhere.
        // getDeclaredField looks only at the runtime class, and any missing field or access error
        // leaves the default edge unchanged.
        if (activity == null || drawerLayout == null) {
            return;
        }
        try {
            Field rightField = drawerLayout.getClass().getDeclaredField("mRightDragger");
            rightField.setAccessible(true);
            ViewDragHelper mRightDragger = (ViewDragHelper) rightField.get(drawerLayout);
            Field mEdgeSizeField = mRightDragger.getClass().getDeclaredField("mEdgeSize");
            mEdgeSizeField.setAccessible(true);
            int edgeSize = mEdgeSizeField.getInt(mRightDragger);
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            mEdgeSizeField.setInt(mRightDragger, Math.max(edgeSize, (int) (displaySize.x * ratio)));
        } catch (NoSuchFieldException e) {
            // ignore
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (IllegalAccessException e) {
            // ignore
        }
    }

    /**
     * Closes the activity. CountdownTask posts it 10 s after the countdown reaches zero.
     */
    private class FinishTask implements Runnable {
        @Override
        public void run() {
            VideoLiveWithFaceUActivity.this.finish();
        }
    }

    /**
     * Ticks once per second. It shows the seconds left and fills the ring against a 300 s budget,
     * and it schedules the close when time runs out.
     */
    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            if (remainSeconds > 0) {
                int minutes = remainSeconds / 60;
                int seconds = remainSeconds % 60;
                // For example, 240 s left gives (300 - 240) / 300 * 100 = 20. Values over 300 give
                // a negative progress.
                float progress = (300 - remainSeconds) / 300f * 100;
                getString(R.string.time_remain, minutes, seconds);
                String countdownText = String.format("通话倒计时%s秒", remainSeconds);
                pbTimeRemain.setProgress(progress);
                pbTimeRemain.invalidate();
                tvCountdown.setText(countdownText);

                // The check matches a single tick per countdown, so packages are requested at most
                // once per countdown, and only when no first-recharge offer was available.
                if (!firstChargeDone && remainSeconds == 120) {
                    requestChargePackages();
                }

                remainSeconds--;
                timerHandler.removeCallbacks(this);
                timerHandler.postDelayed(this, 1000);
                // A tick with time left cancels a close scheduled earlier, for example when
                // startCountdown is called again within those 10 s.
                if (finishRunnable != null) {
                    timerHandler.removeCallbacks(finishRunnable);
                }
            } else {
                // At zero the task stops reposting itself and schedules FinishTask for 10 s later.
                if (timerHandler != null) {
                    finishRunnable = new FinishTask();
                    timerHandler.postDelayed(finishRunnable, 10000);
                }
            }
        }
    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats) {

    }

    @Override
    public void onUserOffline(int uid) {

    }

    /**
     * Layout from which the BindView fields are resolved.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_video_live_with_faceu;
    }

    @Override
    public void onCallEnded() {

    }

    /**
     * Keeps the follow state in step with an AddAttentionEvent posted on EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent addAttentionEvent) {
        if (addAttentionEvent.isHasAttention()) {
            followed = true;
            tvFollow.setImageResource(R.mipmap.icon_live_attention);
        } else {
            followed = false;
            tvFollow.setImageResource(R.mipmap.icon_live_un_attention);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomLiveMasking(MaskingDataBean maskingDataBean) {
        Logger.d("roomLiveMasking()", maskingDataBean.getData().getStatus() + "maskingSocketBean.getStatus()");
        Logger.d("roomLiveMasking()", localVideoOn + "isSmallWindowLocal");
        // Status "1" shows the blur cover on the small frame when the remote stream is small, or
        // the full mask container otherwise. Any other status hides both covers.
        if (!TextUtils.isEmpty(maskingDataBean.getData().getStatus()) && maskingDataBean.getData().getStatus().equals("1")) {
            maskingStatus = maskingDataBean.getData().getStatus();
            if (localSmallWindow) {
                rlSmallVague.setVisibility(View.VISIBLE);
            } else {
                mAddViewContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mAddViewContainer.setVisibility(View.GONE);
            rlSmallVague.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here after initViews set it to true.
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);
        PageTracker.onPagePause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume applies default BeautyOptions, replacing any levels chosen in the beauty
        // dialog.
        getLiveEngine().setBeautyEffectOptions(true, new BeautyOptions());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting destroyed makes UiHandler drop messages that are still pending.
        destroyed = true;
        AppConfig.getInstance().putBoolean("isVideoLiveRunning", false);
        Logger.e(LOG_TAG, "onDestroy");
        releaseRenderThread();
        clearTimerHandler();
        cancelTimers();

        // The recharge loop and the shake animation repeat until these cancels stop them.
        if (rechargeTimer != null) rechargeTimer.cancel();
        if (animator != null) animator.cancel();

    }

    /**
     * quitSafely lets messages already due finish, then stops the looper.
     */
    private void releaseRenderThread() {
        renderThread.quitSafely();
        renderThread = null;
        renderHandler = null;
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending call timer, countdown and close task at
     * once.
     */
    private void clearTimerHandler() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    private void cancelTimers() {
        if (chargeTimer != null) {
            chargeTimer.cancel();
            chargeTimer = null;
        }
        if (userInfoTimer != null) {
            userInfoTimer.cancel();
            userInfoTimer = null;
        }
    }


    /**
     * Tracks the soft keyboard to keep the input bar above it. When shown, the bar is lifted by
     * the keyboard height only if it is visible; when hidden, the margin goes back to 15 dp and
     * the cursor is hidden.
     */
    private KeyboardWatcher.KeyboardStateListener keyboardListener = new KeyboardWatcher.KeyboardStateListener() {
        @Override
        public void onKeyboardShown(int height) {
            keyboardMargin = height;
            if (llInputLayout.isShown()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llInputLayout.getLayoutParams();
                layoutParams.bottomMargin = height;
                llInputLayout.setLayoutParams(layoutParams);
                edtInput.setCursorVisible(true);
            }
        }

        @Override
        public void onKeyboardHidden(int height) {
            int bottomMargin = DensityUtils.getInstance().dp2px(VideoLiveWithFaceUActivity.this, 15);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llInputLayout.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            llInputLayout.setLayoutParams(layoutParams);
            edtInput.setCursorVisible(false);
        }
    };


    /**
     * Runs the delayed layout restores. Messages are dropped once the activity is collected or
     * marked destroyed. Message 10 restores the camera checkbox, 9 runs showRemoteStreamSwap, and
     * 11 finishes the camera-off layout after muteVideo.
     */
    private class UiHandler extends Handler {
        private SoftReference<VideoLiveWithFaceUActivity> activityRef;

        public UiHandler(VideoLiveWithFaceUActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);

            if (activityRef.get() == null || activityRef.get().destroyed) {
                return;
            }

            switch (message.what) {

                case 10: {
                    cbUserLocalVideo.setVisibility(View.VISIBLE);
                    pbChangeProgress.setVisibility(View.GONE);
                    break;
                }
                case 9: {
                    showRemoteStreamSwap(remoteUid);
                    break;
                }
                case 11: {
                    showLocalSwap(remoteUid, false);
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Swings the icon between +10 and -10 degrees every 500 ms, reversing until onDestroy cancels
     * it.
     */
    public void shakeFirstRechargeIcon() {
        // Keyframes 0, 10, -10, 0 play over 500 ms, then REVERSE plays them backward, so the icon
        // keeps rocking.
        animator = ValueAnimator.ofFloat(0f, 10f, -10f, 0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float rotation = (Float) animation.getAnimatedValue();
            img_first_recharge.setScaleType(ImageView.ScaleType.CENTER);
            img_first_recharge.setRotation(rotation);
        });
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Loads up to three discount packages. On code "0" it stores the returned coin balance as
     * coinNum, refreshes the gift panel's coins and opens the pay dialog with the list; a failure
     * goes to handleRequestFail.
     */
    private void requestChargePackages() {


        HashMap<String, String> map = buildChargeParams();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> response = jsonParser.fromJson((String) object, type);
                String code = response.getCode();

                if ("0".equals(code)) {
                    ChargePackageBean chargePackageBean = response.getData();
                    UserPrefs.getInstance().put("coinNum", chargePackageBean.getCoin());
                    if (giftPanel != null) {
                        giftPanel.refreshCoin();
                    }
                    RechargeDiscountPayDialog payDialog=new RechargeDiscountPayDialog(VideoLiveWithFaceUActivity.this,R.style.MyDialogStyle,"wxpayReferer",chargePackageBean.getList());
                    payDialog.show();
                }
            }

            @Override
            public void onFail(Object object) {
                handleRequestFail();
            }
        }, "post", map, "api/Wallet.Recharge/package_pd");
    }



    /**
     * Fixed request: type "1", request id 0, and 3 rows.
     */
    private HashMap<String, String> buildChargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("_request_id", "" + 0);
        params.put("_rows", "" + 3);
        return params;
    }

    /**
     * On code "0" the anchor intro is added before the room tips, so it appears first in the chat.
     */
    private void requestUserInfo() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> response = jsonParser.fromJson((String) object, type);
                String code = response.getCode();

                if ("0".equals(code)) {
                    UserInfoBean userinfoBean = response.getData();
                    showAnchorIntro(userinfoBean);
                    showRoomTips();
                }
            }

            @Override
            public void onFail(Object object) {
                handleRequestFail();
            }
        }, "post", buildUserInfoParams(), "api/User.Info/getInfo");
    }

    /**
     * userBean must already be set by showUserInfo, or getUid fails.
     */
    private HashMap<String, String> buildUserInfoParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", userBean.getUid());
        return params;
    }


    /**
     * Shows callSeconds before adding one, so a counter set to 59 displays 59 now and 60 a second
     * later. It then reposts itself every second.
     */
    private class CallTimerTask implements Runnable {

        @Override
        public void run() {
            Log.e("live", "time:" + callSeconds);
            String formatTime = TimeUtils.getInstance().formatSeconds(callSeconds);
            String callTime = "通话：%s";
            tvTotalTime.setText(String.format(callTime, formatTime));
            callSeconds++;
            timerHandler.removeCallbacks(this);
            timerHandler.postDelayed(this, 1000);
        }

    }



    /**
     * Receives gift panel messages from bindGiftViews and does nothing with them.
     */
    private static void ignoreString(String s) {
    }


}
