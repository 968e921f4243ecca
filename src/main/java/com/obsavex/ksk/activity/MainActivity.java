/*
 * Hosts the app's bottom-tab home screen and serves as a hub for socket, push and server events
 * while it lives. Tab checks on the XRadioGroup go through checkChangeListener, which resizes the
 * tab buttons and calls switchFragment to show one lazily created fragment and hide the one shown
 * before; initFragments picks the first fragment from userType. onCreate connects the chat
 * session, registers a broadcast receiver and starts HTTP requests whose callbacks fill the
 * badges, the red-pack and first-charge banner, and the cached configuration. EventBus subscribers
 * route call, match, message and install events to other activities, a floating call window or
 * local notifications, and taps on those notifications return through NotificationReceiver.
 * onDestroy closes the session and removes the receiver, timers and handler work.
 */
package com.obsavex.ksk.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.obsavex.kskhx.ActivityTracker;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.AppConstants;
import cn.obsavex.kskhx.AppInfoUtil;
import cn.obsavex.kskhx.BannerClickListener;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.ImageProcessor;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.MediaPickResult;
import cn.obsavex.kskhx.OssUploadCallback;
import cn.obsavex.kskhx.OssUploader;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.UserStatus;
import cn.obsavex.kskhx.ChatSessionManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.SystemConfigurationBean;
import com.obsavex.ksk.MyApplication;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChargeBannerViews;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.base.BaseFragment;
import com.obsavex.ksk.bean.CallCancelBean;
import com.obsavex.ksk.bean.CallSystemBean;
import com.obsavex.ksk.bean.EventBusBean;
import com.obsavex.ksk.bean.FreeExperienceCouponBean;
import com.obsavex.ksk.bean.LiveCallBaseBean;
import com.obsavex.ksk.bean.LiveCallBean;
import com.obsavex.ksk.bean.MatchSuccessInfo;
import com.obsavex.ksk.bean.MatchingCallEvent;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.NotificationBean;
import com.obsavex.ksk.bean.ReadPckBean;
import com.obsavex.ksk.bean.RedPackBean;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.bean.UnReadMsgCount;
import com.obsavex.ksk.bean.UnReadMsgUpdateEvent;
import com.obsavex.ksk.bean.UserInfoBean;
import com.obsavex.ksk.bean.WeekStarBean;
import com.obsavex.ksk.bean.socket_bean.LotteryBean;
import com.obsavex.ksk.bean.socket_bean.RecommendBean;
import com.obsavex.ksk.fragment.EntertainmentFragment;
import com.obsavex.ksk.fragment.MatchFragment;
import com.obsavex.ksk.fragment.MessageListV2Fragment;
import com.obsavex.ksk.fragment.MineFragment;
import com.obsavex.ksk.fragment.NearbyClass2Fragment;
import com.obsavex.ksk.fragment.NearbyUserV2Fragment;
import com.obsavex.ksk.utils.CallStateStore;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.CountdownUtils;
import com.obsavex.ksk.utils.DensityUtils;
import com.obsavex.ksk.utils.FloatingCallHelper;
import com.obsavex.ksk.utils.FloatingCallWindow;
import com.obsavex.ksk.utils.LoginManager;
import com.obsavex.ksk.utils.LotteryDialog;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.MatchManager;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.ChatInputView;
import com.obsavex.ksk.view.UpgradeDialog;
import com.obsavex.ksk.view.XRadioGroup;
import com.ms.banner.Banner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushAliasCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivity extends BaseActivity implements ImageProcessor.MediaPickCallback {

    /**
     * Screen name in the form the call handlers compare with ActivityTracker's "CTAG" value, as
     * "MainActivity0" is checked in dispatchLiveCall.
     */
    public String CTAG = "MainActivity0";

    @BindView(R.id.entertainment_rb)
    RadioButton rbEntertainment;
    @BindView(R.id.tongcheng_rb)
    RadioButton rbTongcheng;
    @BindView(R.id.match_rb)
    RadioButton rbMatch;
    @BindView(R.id.message_rb)
    RadioButton rbMessage;
    @BindView(R.id.my_rb)
    RadioButton rbMy;
    @BindView(R.id.bottom_rg)
    XRadioGroup radioGroup;
    @BindView(R.id.red_dot)
    View redDot;
    @BindView(R.id.bottom_bg_view)
    View bottom_bg_view;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.guide_page_game)
    ViewStub guidePageGame;
    @BindView(R.id.rl_content_main)
    RelativeLayout rl_content_main;

    @BindView(R.id.red_charge_banner)
    Banner red_charge_banner;


    /**
     * A fresh transaction is begun for every switch; initFragments sets fragmentManager, and
     * switchFragment needs it to be set already.
     */
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;

    /**
     * Tab fragments are created on first selection and then stay added but hidden, so each keeps
     * its state across tab switches. Only the nearby fragment that matches userType exists from
     * the start.
     */
    private EntertainmentFragment entertainmentFragment;
    private NearbyUserV2Fragment nearbyUserFragment;
    private NearbyClass2Fragment nearbyClassFragment;
    private MessageListV2Fragment messageListFragment;
    private MatchFragment matchFragment;
    /**
     * The fragment now shown in R.id.content. switchFragment hides it before showing another, and
     * after initFragments it is never null.
     */
    private BaseFragment currentFragment;
    private UpgradeDialog upgradeDialog;
    /**
     * The user's own uid from preferences, read in onCreate. It is compared with caller uids to
     * tell outgoing calls from incoming ones and to drop notifications for the user's own
     * messages.
     */
    private String currentUid;
    private NotificationReceiver notificationReceiver;
    /**
     * redDotBadge and redDotTwoBadge both show the unread-message total, and matchDotBadge shows
     * the coupon count. All three start hidden.
     */
    private Badge redDotBadge;
    private Badge redDotTwoBadge;
    private Badge matchDotBadge;
    /**
     * Delay before a queued invite screen opens. onCreate picks it once per activity as a whole
     * number from 10 to 15.
     */
    private int inviteDelaySeconds;
    private String videoPath;
    @BindView(R.id.red_dot_two)
    View redDotTwo;
    @BindView(R.id.match_dot)
    View redDotMatch;
    @BindView(R.id.img_msg_count_avatar)
    CircleImageView img_msg_count_avatar;
    @BindView(R.id.rl_last_avatar)
    RelativeLayout rl_last_avatar;
    @BindView(R.id.message_check_layout)
    RelativeLayout messageCheckLayout;
    @BindView(R.id.match_check_layout)
    RelativeLayout matchCheckLayout;
    /**
     * Set in initViews from preferences, with "1" as the default. "1" selects the nearby-user
     * fragment, the red-pack and first-charge banner and the floating call window; "2" makes
     * chatMessage store diamond values. Every use calls equals on it, so it must be set by the
     * time onCreate reaches its userType checks and onResume runs.
     */
    private String userType;
    private FloatingCallHelper floatingCallHelper;
    private CallStateStore callStateStore;
    private boolean newIntentHandled;
    /**
     * Loaded once by scheduleGiftLoad after the configured delay. setWeekStarChange builds its own
     * separate ChargeHelper.
     */
    private ChargeHelper giftLoader;
    private MineFragment mineFragment;
    /**
     * hasRedPack and hasFirstCharge decide which pages updateBanner shows. redPackBean is the last
     * red-pack payload, reused by the banner click, by the end of the countdown and by the "my"
     * tab.
     */
    private boolean hasRedPack;
    private RedPackBean redPackBean;
    /**
     * Popup host created in onCreate for the red-pack, first-charge and reward dialogs.
     * isRedPackShowing is checked so that two popups do not stack.
     */
    private ChatInputView redPackView;
    private boolean hasFirstCharge;

    /**
     * Page factory for the banner. Its text and icon views stay null until a page is bound, which
     * is why each use checks them first.
     */
    private ChargeBannerViews chargeBannerViews;
    private String bigPicture;
    /**
     * rechargeTimer is created once and restarts itself on finish. redPackCountdown is replaced on
     * every startRedPackCountdown call. redPackTimer drives the reward pop-up sequence.
     */
    private CountDownTimer rechargeTimer;
    private CountDownTimer redPackCountdown;
    CountDownTimer redPackTimer;
    public RotateAnimation rotateAnimation;
    /**
     * Created on the main thread together with the activity, so every posted runnable runs on the
     * UI thread. onDestroy clears all of its pending work.
     */
    private Handler handler = new Handler();

    /**
     * Reschedules itself from "novice_pop_list", a list of delays in seconds, and shows the match
     * notification on each run while "guide_status" is "0". novicePopIndex picks the next delay;
     * past the end of the list it resets to 0 and reuses the first delay. With ["5","10"]: run 1
     * waits 5 s (index 1), run 2 waits 10 s (index 2), run 3 resets and waits 5 s (index 0), run 4
     * waits 5 s (index 1), and so on. An empty or missing list ends the chain.
     */
    private Runnable novicePopRunnable = new Runnable() {
        @Override
        public void run() {
            List<String> novicePopList = AppConfig.getInstance().getList("novice_pop_list", String.class);
            if (novicePopList != null && novicePopList.size() > 0) {

                for (int i = 0; i < novicePopList.size(); i++) {
                    if (novicePopIndex < novicePopList.size()) {
                        if (i == novicePopIndex) {
                            // A non-numeric entry throws NumberFormatException here, on the main
                            // thread.
                            handler.postDelayed(this, (Integer.parseInt(novicePopList.get(i))) * 1000);
                            novicePopIndex++;
                            break;
                        }
                    } else {
                        novicePopIndex = 0;
                        handler.postDelayed(this, (Integer.parseInt(novicePopList.get(i))) * 1000);
                    }
                }
                // The guide status is checked after rescheduling, so the chain keeps running
                // whatever its value.
                String guide_status = UserPrefs.getInstance().getString("guide_status", "1");
                if (guide_status.equals("0")) {
                    showMatchNotification();
                }

            } else {
                // removeCallbacksAndMessages(null) drops every pending post on this handler,
                // including a reconnect queued by resetSocket and the delayed red-pack dismiss.
                if (handler != null) {
                    handler.removeCallbacks(novicePopRunnable);
                    handler.removeCallbacksAndMessages(null);
                }
            }

        }
    };
    /**
     * Runs for every tab check, whether it comes from a tap or from setChecked in the event
     * handlers. It widens the chosen tab to a fixed width and gives the other four weight 1. It
     * then swaps the fragment, records the page in currentFragmentName for the call popup rules,
     * and sends a page-tracking request.
     */
    private XRadioGroup.OnCheckedChangeListener checkChangeListener = new XRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(XRadioGroup group, int checkedId) {
            // The red dot sits at a -25 dp left margin while the message tab is chosen and at -35
            // dp otherwise.
            RelativeLayout.LayoutParams redParams = (RelativeLayout.LayoutParams) redDot.getLayoutParams();
            switch (checkedId) {
                case R.id.message_rb:
                    redParams.leftMargin = DensityUtils.getInstance().dp2px(MainActivity.this, -25);
                    break;
                default:
                    redParams.leftMargin = DensityUtils.getInstance().dp2px(MainActivity.this, -35);
                    break;
            }

            redDot.setLayoutParams(redParams);

            // The chosen tab is a fifth of the screen plus 20 dp, with weight 0. For example, a
            // 1080 px screen at density 3 gives 216 + 60 = 276 px. The other four tabs share the
            // remaining width through weight 1 and width 0.
            int screenWidth = AppInfoUtil.getScreenWidth(MainActivity.this);
            XRadioGroup.LayoutParams layoutParams1 = (XRadioGroup.LayoutParams) rbTongcheng.getLayoutParams();
            XRadioGroup.LayoutParams layoutParams2 = (XRadioGroup.LayoutParams) matchCheckLayout.getLayoutParams();
            XRadioGroup.LayoutParams layoutParams3 = (XRadioGroup.LayoutParams) messageCheckLayout.getLayoutParams();
            XRadioGroup.LayoutParams layoutParams4 = (XRadioGroup.LayoutParams) rbMy.getLayoutParams();
            XRadioGroup.LayoutParams layoutParams5 = (XRadioGroup.LayoutParams) rbEntertainment.getLayoutParams();
            switch (checkedId) {
                case R.id.tongcheng_rb:
                    currentFragmentName = "NearbyUserFragment";
                    layoutParams1.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20);//20是多出来的空间
                    layoutParams1.weight = 0;
                    rbTongcheng.setLayoutParams(layoutParams1);
                    layoutParams2.weight = 1;
                    layoutParams2.width = 0;
                    matchCheckLayout.setLayoutParams(layoutParams2);
                    layoutParams3.weight = 1;
                    layoutParams3.width = 0;
                    messageCheckLayout.setLayoutParams(layoutParams3);
                    layoutParams4.weight = 1;
                    layoutParams4.width = 0;
                    rbMy.setLayoutParams(layoutParams4);
                    layoutParams5.weight = 1;
                    layoutParams5.width = 0;
                    rbEntertainment.setLayoutParams(layoutParams5);
                    // Every tab case sets "is_in_live_room" to true, and onPause sets it to false.
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    // userType "1" gets the user list. Any other value gets the class list with
                    // page type 9, filtering on and sort order "0", the same settings
                    // initFragments applies.
                    if (userType.equals("1")) {
                        if (nearbyUserFragment == null) {
                            nearbyUserFragment = new NearbyUserV2Fragment();
                        }
                        switchFragment(nearbyUserFragment);
                    } else {
                        if (nearbyClassFragment == null) {
                            nearbyClassFragment = new NearbyClass2Fragment();
                        }
                        nearbyClassFragment.setPageType(9);
                        nearbyClassFragment.setFilterEnabled(true);
                        nearbyClassFragment.setSortOrder("0");
                        switchFragment(nearbyClassFragment);
                    }
                    // Tabs other than match tell the match fragment to refresh its state. The
                    // match tab instead restarts its animation through resumeMatchFragment.
                    notifyMatchFragment();
                    HttpClient.getInstance().trackPage("nearby");
                    break;
                case R.id.match_rb:
                    currentFragmentName = "MatchFragment";
                    layoutParams1.weight = 1;
                    layoutParams1.width = 0;
                    rbTongcheng.setLayoutParams(layoutParams1);
                    layoutParams2.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20);//20是多出来的空间
                    layoutParams2.weight = 0;
                    matchCheckLayout.setLayoutParams(layoutParams2);
                    layoutParams3.weight = 1;
                    layoutParams3.width = 0;
                    messageCheckLayout.setLayoutParams(layoutParams3);
                    layoutParams4.weight = 1;
                    layoutParams4.width = 0;
                    rbMy.setLayoutParams(layoutParams4);
                    layoutParams5.weight = 1;
                    layoutParams5.width = 0;
                    rbEntertainment.setLayoutParams(layoutParams5);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    if (matchFragment == null) {
                        matchFragment = new MatchFragment();
                    }
                    switchFragment(matchFragment);

                    resumeMatchFragment();
                    // The posted String also reaches this class's String subscribers, none of
                    // which matches this value.
                    AppConstants.defaultTag = "deault_tag";
                    EventBus.getDefault().post("send_notification_tag");
                    HttpClient.getInstance().trackPage("home");
                    break;
                case R.id.message_rb:
                    currentFragmentName = "MessageListFragment";
                    layoutParams1.weight = 1;
                    layoutParams1.width = 0;
                    rbTongcheng.setLayoutParams(layoutParams1);
                    layoutParams2.weight = 1;
                    layoutParams2.width = 0;
                    matchCheckLayout.setLayoutParams(layoutParams2);
                    layoutParams3.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20);//20是多出来的空间
                    layoutParams3.weight = 0;
                    messageCheckLayout.setLayoutParams(layoutParams3);
                    layoutParams4.weight = 1;
                    layoutParams4.width = 0;
                    rbMy.setLayoutParams(layoutParams4);
                    layoutParams5.weight = 1;
                    layoutParams5.width = 0;
                    rbEntertainment.setLayoutParams(layoutParams5);
                    if (messageListFragment == null) {
                        messageListFragment = new MessageListV2Fragment();
                    }
                    switchFragment(messageListFragment);
                    notifyMatchFragment();
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    // Only the message tab clears "is_time_grab_chat".
                    AppConfig.getInstance().putBoolean("is_time_grab_chat", false);
                    HttpClient.getInstance().trackPage("message");
                    break;
                case R.id.my_rb:
                    currentFragmentName = "MineFragment";
                    layoutParams1.weight = 1;
                    layoutParams1.width = 0;
                    rbTongcheng.setLayoutParams(layoutParams1);
                    layoutParams2.weight = 1;
                    layoutParams2.width = 0;
                    matchCheckLayout.setLayoutParams(layoutParams2);
                    layoutParams3.weight = 1;
                    layoutParams3.width = 0;
                    messageCheckLayout.setLayoutParams(layoutParams3);
                    layoutParams4.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20);//20是多出来的空间
                    layoutParams4.weight = 0;
                    rbMy.setLayoutParams(layoutParams4);
                    layoutParams5.weight = 1;
                    layoutParams5.width = 0;
                    rbEntertainment.setLayoutParams(layoutParams5);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    }
                    switchFragment(mineFragment);
                    // For userType "1", the "my" tab pops the red pack again when one is held and
                    // its countdown has reached 0. redPackSeconds is kept up to date by
                    // startRedPackCountdown and requestRedPack.
                    if (userType.equals("1")) {
                        if (hasRedPack) {
                            if (CountdownUtils.redPackSeconds == 0) {
                                if (redPackBean != null) {
                                    redPackView.showRedPack(redPackBean, (popContentList, relativeLayout) -> {
                                        showRedPackAnimation(popContentList, relativeLayout);
                                    });
                                }
                            }
                        }
                    }
                    notifyMatchFragment();
                    HttpClient.getInstance().trackPage("mine");
                    break;
                case R.id.entertainment_rb:
                    currentFragmentName = "EntertainmentFragment";
                    layoutParams1.weight = 1;
                    layoutParams1.width = 0;
                    rbTongcheng.setLayoutParams(layoutParams1);
                    layoutParams2.weight = 1;
                    layoutParams2.width = 0;
                    matchCheckLayout.setLayoutParams(layoutParams2);
                    layoutParams3.weight = 1;
                    layoutParams3.width = 0;
                    messageCheckLayout.setLayoutParams(layoutParams3);
                    layoutParams4.weight = 1;
                    layoutParams4.width = 0;
                    rbMy.setLayoutParams(layoutParams4);
                    layoutParams5.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20);//20是多出来的空间
                    layoutParams5.weight = 0;
                    rbEntertainment.setLayoutParams(layoutParams5);
                    AppConfig.getInstance().putBoolean("is_in_live_room", true);
                    if (entertainmentFragment == null) {
                        entertainmentFragment = new EntertainmentFragment();
                    }
                    switchFragment(entertainmentFragment);
                    notifyMatchFragment();
                    HttpClient.getInstance().trackPage("moment");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Page name that dispatchLiveCall checks against the popup config. Each tab case sets it, and
     * it starts as the nearby page to match initFragments. Both nearby fragments use
     * "NearbyUserFragment".
     */
    private String currentFragmentName = "NearbyUserFragment";
    /**
     * Only logs the result of binding the push alias in onCreate.
     */
    private UPushAliasCallback upushCallback = new UPushAliasCallback() {
        @Override
        public void onMessage(boolean isSuccess, String message) {
            Log.i(MainActivity.this.TAG, "setAlias " + isSuccess + " msg:" + message);
        }
    };
    /**
     * Empty listener handed to the ChargeHelper built in setWeekStarChange.
     */
    private ChargeHelper.ChargeListener giftLoaderListener = new ChargeHelper.ChargeListener() {
        @Override
        public void onLoaded() {
        }

        @Override
        public void onLoadFailed() {
        }
    };

    /**
     * Registers the same receiver object for both notification actions, so the single
     * unregisterReceiver call in onDestroy removes both filters. The receiver also checks each
     * broadcast against NOTIFICATION_TOKEN.
     */
    private void registerReceivers() {
        notificationReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, new IntentFilter("com.obsavex.ksk.myreceiver"));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obsavex.ksk.mymatch");
        registerReceiver(notificationReceiver, intentFilter);
    }

    /**
     * For userType "1", resumes the banner if it is visible and fetches first-charge and coupon
     * data again on every return to the screen. startRechargeCountdown ignores later calls once
     * its timer exists, so a running countdown is not restarted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Lays content out behind the status bar and asks for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (userType.equals("1")) {
            if (red_charge_banner != null && red_charge_banner.getVisibility() == View.VISIBLE) {
                red_charge_banner.startAutoPlay();
            }
            requestFirstCharge();
            refreshCouponBadge();
        }
    }

    /**
     * The order matters. userType, set in initViews, must exist before the checks below, and the
     * receivers and socket come up before the requests so that their replies and events can be
     * handled. With "hasSaveConfigInfo" false the server config is requested, and its reply may
     * call onConfigReady. Otherwise onConfigReady runs directly when isLoggedIn is false.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the banner click listener and any red-pack reply can use it.
        redPackView = new ChatInputView(this);
        currentUid = UserPrefs.getInstance().getString("user_uid", "");
        // Registers the uid as a push alias of type "uid". The result only reaches upushCallback's
        // log.
        PushAgent.getInstance(this).setAlias(currentUid, "uid", upushCallback);
        AppConstants.defaultTag = "deault_tag";
        registerReceivers();
        currentUid = UserPrefs.getInstance().getString("user_uid", "");
        AppConfig.getInstance().putBoolean("is_fakeinvite", true);
        MobclickAgent.onProfileSignIn(currentUid);
        // Opens the chat socket. onDestroy and closeWbSocket disconnect it, and resetSocket
        // reconnects it.
        ChatSessionManager.getInstance().connect(this);
        callStateStore = new CallStateStore(getApplicationContext());
        giftLoader = new ChargeHelper();
        boolean hasSaveConfigInfo = AppConfig.getInstance().getBoolean("hasSaveConfigInfo", false);
        if (!hasSaveConfigInfo) {
            requestSystemConfig();
        } else {
            if (!UserStatus.isLoggedIn()) {
                onConfigReady();
            }
        }
        // Starts the novice-notification chain at once. requestSystemConfig posts it again on
        // success.
        handler.post(novicePopRunnable);
        // Three identically styled badges: top-left, 10 sp text, no shadow, a red fill and a white
        // 1.5 stroke. hide(false) below keeps them hidden, without animation, until a count
        // arrives.
        redDotBadge = new QBadgeView(this).bindTarget(redDot)
                .setBadgePadding(3, true)
                .setGravityOffset(0, 0, true)
                .setBadgeTextSize(10, true)
                .setBadgeGravity(Gravity.START | Gravity.TOP)
                .setShowShadow(false)
                .setBadgeBackgroundColor(Color.parseColor("#FF3523"))
                .stroke(ContextCompat.getColor(this, R.color.color_ffffff), 1.5f, true);
        redDotTwoBadge = new QBadgeView(this).bindTarget(redDotTwo)
                .setBadgePadding(3, true)
                .setGravityOffset(0, 0, true)
                .setBadgeTextSize(10, true)
                .setBadgeGravity(Gravity.START | Gravity.TOP)
                .setShowShadow(false)
                .setBadgeBackgroundColor(Color.parseColor("#FF3523"))
                .stroke(ContextCompat.getColor(this, R.color.color_ffffff), 1.5f, true);
        matchDotBadge = new QBadgeView(this).bindTarget(redDotMatch)
                .setBadgePadding(3, true)
                .setGravityOffset(0, 0, true)
                .setBadgeTextSize(10, true)
                .setBadgeGravity(Gravity.START | Gravity.TOP)
                .setShowShadow(false)
                .setBadgeBackgroundColor(Color.parseColor("#FF3523"))
                .stroke(ContextCompat.getColor(this, R.color.color_ffffff), 1.5f, true);


        redDotTwoBadge.hide(false);
        redDotBadge.hide(false);
        matchDotBadge.hide(false);

        // Math.random() is in [0, 1), so the value before the cast is in [10, 16) and the int is
        // 10 to 15. For example, 0.7 gives 14.2, which becomes 14 seconds.
        inviteDelaySeconds = (int) (Math.random() * 6 + 10);
        // Reset so that createLocalNotification posts notifications until a chat or video screen
        // sets these flags again.
        AppConfig.getInstance().putBoolean("isMessageChatRunning", false);
        AppConfig.getInstance().putBoolean("isVideoLiveRunning", false);
        AppConfig.getInstance().putString("user_unregister", "2");

        chargeBannerViews = new ChargeBannerViews(this);
        // Pages are the integers from bannerPages: 0 is the red pack and anything else is the
        // first-charge offer. The first-charge popup is skipped while a red-pack popup is open.
        red_charge_banner.setOnBannerClickListener(new BannerClickListener() {
            @Override
            public void onBannerClick(List list, int index) {
                int item = (int) list.get(index);
                if (item == 0) {
                    if (redPackBean != null) {
                        redPackView.showRedPack(redPackBean, (popContentList, relativeLayout) -> {
                            showRedPackAnimation(popContentList, relativeLayout);
                        });
                    }
                } else {
                    if (!redPackView.isRedPackShowing()) {
                        redPackView.showFirstCharge();
                    }
                }
            }
        });
        requestUserInfo();

        // The animations exist only for userType "1", so pulseAnimation stays null for other
        // users. This is also the only path in onCreate that starts the red-pack request.
        if (userType.equals("1")) {
            initScaleAnimation();
            requestRedPack();
            initRotateAnimation();
        }
        HttpClient.getInstance().trackPage("home");
        scheduleGiftLoad();
    }

    /**
     * The delay comes from "gift_doneload_delay" in seconds, default 10. A non-numeric value
     * throws here. The task runs on this Timer's background thread, and the Timer is separate from
     * scheduleTimer, so onDestroy does not cancel it; the task ends its thread once it has run.
     */
    public void scheduleGiftLoad() {
        int delaySeconds = Integer.valueOf(AppConfig.getInstance().getString("gift_doneload_delay", "10"));
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (giftLoader != null) {
                    giftLoader.load();
                }
                timer.cancel();
            }
        }, delaySeconds * 1000);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
    }

    /**
     * time is a whole number of seconds as text; "3600" gives a one-hour timer that ticks every
     * second. Only the first call builds the timer. When it ends it starts again from the full
     * length, so it runs until onDestroy cancels it. The remaining millis are published in
     * CountdownUtils.rechargeMillis.
     */
    public void startRechargeCountdown(String time) {
        if (rechargeTimer == null) {
            rechargeTimer = new CountDownTimer(Integer.valueOf(time) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (chargeBannerViews.rechargeTimeText != null) {
                        chargeBannerViews.rechargeTimeText.setText(CountdownUtils.formatTime(millisUntilFinished));
                    } else {
                        Log.e("fwj", "recharge_time is Empty");
                    }
                    CountdownUtils.rechargeMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    rechargeTimer.start();
                }
            };
            rechargeTimer.start();
        }
    }

    /**
     * The argument is in seconds and is multiplied by 1000; for example, 90 gives a 90 s
     * countdown. Each tick writes the remaining whole seconds to redPackSeconds, which the "my"
     * tab reads. When it ends, the countdown text is hidden, the icon pulses and the red pack pops
     * up.
     */
    public void startRedPackCountdown(long millis) {
        redPackCountdown = new CountDownTimer(millis * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (chargeBannerViews.redPackCountdownText != null) {
                    chargeBannerViews.redPackCountdownText.setText(CountdownUtils.formatTime(millisUntilFinished));
                }
                CountdownUtils.redPackSeconds = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                CountdownUtils.redPackSeconds = 0;
                if (chargeBannerViews.redPackCountdownText != null) {
                    chargeBannerViews.redPackCountdownText.setVisibility(View.GONE);
                }

                if (chargeBannerViews.redPackIcon != null) {
                    chargeBannerViews.redPackIcon.startAnimation(pulseAnimation);
                }

                if (redPackBean != null) {
                    redPackView.showRedPack(redPackBean, (popContentList, relativeLayout) -> {
                        showRedPackAnimation(popContentList, relativeLayout);
                    });
                }
            }
        };
        redPackCountdown.start();
    }

    /**
     * Does not call super, so no view or fragment state is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public ScaleAnimation pulseAnimation;

    /**
     * Swings a view between -15 and +15 degrees about its centre, 500 ms each way, back and forth
     * forever. It is public so that other code can start it on a view.
     */
    public void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Grows a view from 1.0 to 1.2 about its centre over 600 ms and repeats from 1.0. fillAfter
     * keeps the last frame when it stops. It is started on the red-pack icon once the pack is
     * ready.
     */
    private void initScaleAnimation() {
        pulseAnimation = new ScaleAnimation(
                1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setDuration(600);
        pulseAnimation.setFillAfter(true);
        pulseAnimation.setRepeatCount(ScaleAnimation.INFINITE);
    }

    //获取红包消息
    private void requestRedPack() {
        // Fetches the red-pack state. With code "0", the is_receive flag sets hasRedPack, and
        // after_time (in seconds) chooses between ready now (0: hide the countdown and pulse the
        // icon) and a countdown. Any other code clears hasRedPack, and a failed request leaves
        // everything as it was. updateBanner runs after every parsed reply.
        HashMap params = new HashMap();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<RedPackBean>>() {
                }.getType();
                BaseBean<RedPackBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    redPackBean = baseBean.getData();
                    hasRedPack = redPackBean.isIs_receive();
                    if (hasRedPack) {
                        // after_time must be numeric text, or Long.valueOf throws.
                        CountdownUtils.redPackSeconds = Long.valueOf(redPackBean.getAfter_time());
                        if (CountdownUtils.redPackSeconds == 0) {
                            if (chargeBannerViews.redPackCountdownText != null) {
                                chargeBannerViews.redPackCountdownText.setVisibility(View.GONE);
                            }

                            if (chargeBannerViews.redPackIcon != null) {
                                chargeBannerViews.redPackIcon.startAnimation(pulseAnimation);
                            }
                        } else {
                            if (chargeBannerViews.redPackCountdownText != null) {
                                chargeBannerViews.redPackCountdownText.setVisibility(View.VISIBLE);
                            }
                            if (chargeBannerViews.redPackIcon != null) {
                                chargeBannerViews.redPackIcon.clearAnimation();
                            }
                            startRedPackCountdown(CountdownUtils.redPackSeconds);
                        }
                    }
                } else {
                    hasRedPack = false;
                }
                updateBanner();
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/User.Info/getRedenvelopes");
    }

    /**
     * Position of the next reward item in the pop sequence. It advances on each tick of
     * redPackTimer and resets to 0 when the timer finishes.
     */
    int redPackAnimIndex = 0;

    /**
     * Claims the red pack on the server and, on code "0", pops the reward items one by one into
     * the popup layout. The server message is toasted whatever the code. The timer lasts items ×
     * 600 ms and ticks every 600 ms, so 3 items run for 1800 ms with one pop per tick. When it
     * ends, the popup closes 2 s later, the red-pack state is fetched again so the banner updates,
     * and the "refreshCouponCount" event makes updateCouponCount refresh the coupon badge.
     */
    private void showRedPackAnimation(List<RedPackBean.InfoBean.ContentBean> popContentList, RelativeLayout relativeLayout) {
        HashMap params = new HashMap();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> baseBean = gson.fromJson((String) data, type);
                Toast.makeText(MainActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                if ("0".equals(baseBean.getCode())) {
                    redPackTimer = new CountDownTimer(popContentList.size() * 600, 600) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            View popAnimView = getLayoutInflater().inflate(R.layout.item_red_pake_dialog_gif, null);
                            ImageView icon = popAnimView.findViewById(R.id.img_icon);
                            TextView number = popAnimView.findViewById(R.id.tv_number);
                            ImageLoader.with(MainActivity.this).load(popContentList.get(redPackAnimIndex).getIcon()).into(icon);
                            number.setText("X" + popContentList.get(redPackAnimIndex).getNum());
                            // The pop view is added before its params are read, because an
                            // inflated view with no parent has RelativeLayout params only after
                            // addView.
                            relativeLayout.addView(popAnimView);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popAnimView.getLayoutParams();
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            popAnimView.setLayoutParams(params);
                            animateRedPackView(popAnimView, relativeLayout, redPackAnimIndex);
                            redPackAnimIndex++;
                        }

                        @Override
                        public void onFinish() {
                            redPackAnimIndex = 0;
                            MainActivity.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    redPackView.dismissRedPack();
                                }
                            }, 2000);

                            requestRedPack();
                            if (redPackTimer != null) {
                                redPackTimer.cancel();
                            }
                        }
                    };
                    redPackTimer.start();
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setMessage("refreshCouponCount");
                    EventBus.getDefault().post(eventBusBean);
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/User.Info/receiveRedenvelopes");
    }

    /**
     * Moves the view up by 80% of the container height, less 90 px per earlier item, and then
     * fades it. setDuration gives each animator 1 s and play before runs them in turn, 2 s in all.
     * With a 1000 px container, item 0 rises to -800 px and item 2 to -620 px, so later items stop
     * lower.
     */
    private void animateRedPackView(View icon, View relativeLayout, int index) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f);//透明度
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(icon, "translationY", 0f, -relativeLayout.getHeight() * 0.8f + index * 90);//y轴方向移动
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(translationAnimator)
                .before(alphaAnimator);
        animatorSet.start();
    }

    /**
     * Uses the coupon list endpoint (first 20 rows) but reads only total. Above 99 the badge shows
     * "99+", from 1 to 99 the number, and at 0 or below it hides; for example, 150 shows "99+".
     */
    private void refreshCouponBadge() {
        HashMap params = new HashMap();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.e("TAG", data.toString());
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<FreeExperienceCouponBean>>() {
                }.getType();
                BaseBean<FreeExperienceCouponBean> baseBean = gson.fromJson((String) data, type);
                if (baseBean.getCode().equals("0")) {
                    int uncheckedTotal = Integer.parseInt(baseBean.getData().getTotal());
                    if (uncheckedTotal > 99) {
                        matchDotBadge.setBadgeText("99+");
                    } else if (uncheckedTotal > 0) {
                        matchDotBadge.setBadgeText(String.valueOf(uncheckedTotal));
                    } else {
                        matchDotBadge.hide(false);
                    }
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/User.Info/getCouponList");
    }

    //获取首笔充值信息
    private void requestFirstCharge() {
        // The payload is read as a generic object and serialised back to JSON so that the string
        // fields can be read by key. A missing key throws JSONException, which is caught and
        // leaves hasFirstCharge unchanged. A non-empty first_charge_time (in seconds) sets
        // hasFirstCharge and starts the recharge countdown; an empty one leaves the flag as it
        // was. updateBanner runs after every parsed reply.
        HashMap params = new HashMap();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> baseBean = gson.fromJson((String) data, type);
                if (baseBean.getCode().equals("0")) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(gson.toJson(baseBean.getData()));
                        String small_picture = jsonObject.getString("small_picture");
                        String big_picture = jsonObject.getString("big_picture");
                        String first_charge_time = jsonObject.getString("first_charge_time");
                        if (!TextUtils.isEmpty(first_charge_time)) {
                            hasFirstCharge = true;
                            startRechargeCountdown(first_charge_time);
                        }
                        bigPicture = big_picture;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    hasFirstCharge = false;
                }
                updateBanner();
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/User.Info/firstCharge");
    }

    /**
     * Rebuilds the page list from the two flags, red pack first: both true gives [0, 1], and only
     * first charge gives [1]. The banner advances every 3 s and does not wrap. With neither flag
     * set, it stops and hides the banner.
     */
    private void updateBanner() {
        if (hasRedPack || hasFirstCharge) {
            if (red_charge_banner != null) {
                red_charge_banner.startAutoPlay();
                red_charge_banner.setVisibility(View.VISIBLE);
            }
            bannerPages.clear();
            if (hasRedPack) {
                bannerPages.add(0);
            }
            if (hasFirstCharge) {
                bannerPages.add(1);
            }

            red_charge_banner
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
            red_charge_banner
                    .setAutoPlay(true)
                    .setPages(bannerPages, chargeBannerViews)
                    .setBannerStyle(1)
                    .setBannerAnimation(com.ms.banner.Transformer.Default)
                    .setIndicatorGravity(6)
                    .setIndicatorRes(R.drawable.banner_charge_indicator_sel, R.drawable.banner_charge_indicator_sel_un)
                    .setDelayTime(3000)
                    .setLoop(false)
                    .start();
        } else {
            red_charge_banner.stopAutoPlay();
            red_charge_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the user's own profile (to_uid is the user's own uid, from buildUserParams) and
     * stores it through LoginManager on code "0". Failures are ignored.
     */
    private void requestUserInfo() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean userInfoBean = baseBean.getData();
                    LoginManager.getInstance().saveUserInfo(userInfoBean);
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", buildUserParams(), "api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserParams() {
        String user_uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", user_uid);
        return params;
    }

    /**
     * Runs the upgrade check once configuration is in place. Both callers reach it only when
     * isLoggedIn returns false.
     */
    private void onConfigReady() {
        checkUpgradeDialog();
    }

    /**
     * Fetches the server configuration and copies each non-empty field into AppConfig under its
     * own key, so empty server values never replace cached ones. user_height and user_weight are
     * dereferenced directly and must be present. Then the whole bean is saved, the novice chain is
     * posted again and, if isLoggedIn is false, onConfigReady runs.
     */
    private void requestSystemConfig() {
        HashMap params = new HashMap();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<SystemConfigurationBean>>() {
                }.getType();
                BaseBean<SystemConfigurationBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    if (!TextUtils.isEmpty(baseBean.getData().getGame_live_show())) {
                        AppConfig.getInstance().putString("game_live_show", baseBean.getData().getGame_live_show());
                    }
                    if (baseBean.getData().getProfessions() != null && baseBean.getData().getProfessions().size() > 0) {
                        AppConfig.getInstance().putList("professions_data", baseBean.getData().getProfessions());
                    }
                    if (baseBean.getData().getUser_education() != null && baseBean.getData().getUser_education().size() > 0) {
                        AppConfig.getInstance().putList("user_education_data", baseBean.getData().getUser_education());
                    }
                    if (baseBean.getData().getUser_dating() != null && baseBean.getData().getUser_dating().size() > 0) {
                        AppConfig.getInstance().putList("user_dating_data", baseBean.getData().getUser_dating());
                    }
                    if (baseBean.getData().getUser_annual_income() != null && baseBean.getData().getUser_annual_income().size() > 0) {
                        AppConfig.getInstance().putList("user_annual_income_data", baseBean.getData().getUser_annual_income());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getShare_export_range())) {
                        AppConfig.getInstance().putString("user_share_export_range_data", baseBean.getData().getShare_export_range());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getUser_height().getMaximum_height())) {
                        AppConfig.getInstance().putString("maximum_height_data", baseBean.getData().getUser_height().getMaximum_height());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getUser_height().getMinimum_height())) {
                        AppConfig.getInstance().putString("minimum_height_data", baseBean.getData().getUser_height().getMinimum_height());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getUser_weight().getMaximum_weight())) {
                        AppConfig.getInstance().putString("maximum_weight_data", baseBean.getData().getUser_weight().getMaximum_weight());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getUser_weight().getMinimum_weight())) {
                        AppConfig.getInstance().putString("minimum_weight_data", baseBean.getData().getUser_weight().getMinimum_weight());
                    }
                    if (baseBean.getData().getHobbys() != null && baseBean.getData().getHobbys().size() > 0) {
                        AppConfig.getInstance().putList("hobby_data", baseBean.getData().getHobbys());
                    }
                    if (!TextUtils.isEmpty(baseBean.getData().getReply_time_limit())) {
                        AppConfig.getInstance().putString("reply_time_limit", baseBean.getData().getReply_time_limit());
                    }
                    SystemConfigurationBean.UpgradeBean upgrade = baseBean.getData().getUpgrade();
                    if (upgrade != null) {
                        UserStatus.getInstance().saveUpgrade(upgrade);
                    }
                    // Runs only when agora_log_upload is "1" and the saved RTC log file exists.
                    // The file goes to OSS first, and its URL is then reported to uploadAgoraLog;
                    // a failure at either step is dropped.
                    if (!TextUtils.isEmpty(baseBean.getData().getAgora_log_upload()) && TextUtils.equals(baseBean.getData().getAgora_log_upload(), "1")) {
                        String rtc_path = UserPrefs.getInstance().getString("rtc_log_path", "");
                        if (!TextUtils.isEmpty(rtc_path) && new File(rtc_path).exists()) {
                            OssUploader ossUploader = new OssUploader();
                            ossUploader.upload(rtc_path, new OssUploadCallback() {
                                @Override
                                public void onSuccess(Object callback, Object byteCount, String objectKey) {
                                    String uploadedUrl = ossUploader.getUrl(objectKey);
                                    HashMap params = new HashMap();
                                    params.put("url", uploadedUrl);
                                    HttpClient.getInstance().request(new HttpCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            Log.e("TAG", data.toString());
                                        }

                                        @Override
                                        public void onFail(Object data) {

                                        }
                                    }, "post", params, "api/User.Info/uploadAgoraLog");
                                }

                                @Override
                                public void onFailure(Object callback, ClientException exception, ServiceException serviceException) {

                                }
                            });
                        }
                    }
                    UserStatus.getInstance().saveConfiguration(baseBean.getData());
                    // This post starts a second novicePopRunnable chain alongside the one from
                    // onCreate.
                    handler.post(novicePopRunnable);

                    if (!UserStatus.isLoggedIn()) {
                        onConfigReady();
                    }
                }
            }

            @Override
            public void onFail(Object data) {

            }
        }, "post", params, "api/User.Info/getConfig");
    }

    /**
     * Every String event reaches all the String subscribers here (showFragment, resetSocket,
     * closeWbSocket, rtcLog and setCheckGame), and each acts only on its own values. Checking a
     * radio button fires checkChangeListener, which switches the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void showFragment(String event) {
        if (event.equals("to_home_message")) {
            rbMessage.setChecked(true);
        }
        if (event.equals("to_home_home")) {
            rbTongcheng.setChecked(true);
        }
        if (event.equals("to_home_match")) {
            rbMatch.setChecked(true);
        }
        if (event.equals("to_home_moment")) {
            rbEntertainment.setChecked(true);
        }
    }

    /**
     * Disconnects and then reconnects 1 s later through the handler. If the handler is cleared
     * first, by the empty-list branch of novicePopRunnable or by onDestroy, the reconnect never
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetSocket(String type) {
        if (!TextUtils.isEmpty(type) && TextUtils.equals("connect_reset", type)) {
            if (ChatSessionManager.getInstance() == null) {
                return;
            }
            ChatSessionManager.getInstance().disconnect();
            handler.postDelayed(() -> connectSocket(), 1000);
        }
    }

    private void connectSocket() {
        ChatSessionManager.getInstance().connect(MainActivity.this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWbSocket(String type) {
        if (!TextUtils.isEmpty(type) && TextUtils.equals("close_wbsocket", type)) {
            if (ChatSessionManager.getInstance() != null) {
                ChatSessionManager.getInstance().disconnect();
            }
        }
    }


    /**
     * Uploads the saved RTC log in response to an "agora.log" event, in the same two steps as in
     * requestSystemConfig. Nothing happens when the path is unset or the file is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rtcLog(String type) {
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "agora.log")) {
            String rtc_path = UserPrefs.getInstance().getString("rtc_log_path", "");
            if (!TextUtils.isEmpty(rtc_path) && new File(rtc_path).exists()) {
                OssUploader ossUploader = new OssUploader();
                ossUploader.upload(rtc_path, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object callback, Object byteCount, String objectKey) {
                        String uploadedUrl = ossUploader.getUrl(objectKey);
                        HashMap params = new HashMap();
                        params.put("url", uploadedUrl);
                        HttpClient.getInstance().request(new HttpCallback() {
                            @Override
                            public void onSuccess(Object data) {
                            }

                            @Override
                            public void onFail(Object data) {
                            }
                        }, "post", params, "api/User.Info/uploadAgoraLog");
                    }

                    @Override
                    public void onFailure(Object callback, ClientException exception, ServiceException serviceException) {

                    }
                });
            }
        }
    }

    /**
     * Creates the floating-call helper and fetches unread counts. The reply writes to the badges
     * built in onCreate and to the message-tab views.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void initDependencies() {
        super.initDependencies();
        floatingCallHelper = new FloatingCallHelper(this);
        requestUnreadCount();
    }

    /**
     * Posts a high-importance notification in the "default" channel, which is created on Android 8
     * and later. The fixed id 1 means each call replaces the previous notification. A tap sends a
     * "mymatch" broadcast, which NotificationReceiver turns into a switch to the match tab.
     */
    private void showMatchNotification() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("send_notification_tag", "match");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            mChannel = new NotificationChannel("default", "默认通知",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationBean notificationBean = new NotificationBean();
        Notification notification = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.try_video_text))
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)// 使用默认通知样式(声音、振动、呼吸灯等效果)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createPendingIntent(notificationBean, "com.obsavex.ksk.mymatch"))
                .build();
        notificationManager.notify(1, notification);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (newIntentHandled) {
            newIntentHandled = false;
        }
    }

    /**
     * Reads userType before the fragments are built, because initFragments and the later tab logic
     * branch on it. The nearby tab gets the chosen-tab width here because the first fragment is
     * shown without a check event reaching checkChangeListener.
     */
    @Override
    public void initViews() {
        super.initViews();
        userType = UserPrefs.getInstance().getString("userType", "1");
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);
        initFragments();
        radioGroup.setOnCheckedChangeListener(checkChangeListener);
        int screenWidth = AppInfoUtil.getScreenWidth(MainActivity.this);
        XRadioGroup.LayoutParams layoutParams1 = (XRadioGroup.LayoutParams) rbTongcheng.getLayoutParams();
        layoutParams1.width = screenWidth / 5 + DensityUtils.getInstance().dp2px(MainActivity.this, 20);//20是多出来的空间
        layoutParams1.weight = 0;
        rbTongcheng.setLayoutParams(layoutParams1);
    }

    /**
     * The avatar is the one requestUnreadCount shows in place of the message tab. Tapping it
     * restores the tab button and selects it.
     */
    @OnClick({R.id.last_avatar_bg})
    public void lastAvatarOnClick() {
        rl_last_avatar.setVisibility(View.GONE);
        messageCheckLayout.setVisibility(View.VISIBLE);
        rbMessage.setChecked(true);
    }

    /**
     * Clears "is_in_live_room", which every tab switch sets to true. onResume does not set it
     * back, so it stays false until the next tab change.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppConfig.getInstance().putBoolean("is_in_live_room", false);
        if (userType.equals("1")) {
            if (red_charge_banner != null) {
                red_charge_banner.stopAutoPlay();
            }
        }
    }

    /**
     * Stops and then starts the animation, so it restarts from the beginning on each visit to the
     * match tab.
     */
    private void resumeMatchFragment() {
        if (matchFragment != null) {
            matchFragment.stopAnimation();
            matchFragment.startAnimation();
        }
    }

    private void notifyMatchFragment() {
        if (matchFragment != null) {
            matchFragment.refreshMatchState();
        }
    }

    /**
     * Shows the fragment passed in and hides the one currently shown. Nothing happens when it is
     * already current or either fragment is null. A fragment is added to R.id.content on its first
     * show and only shown afterwards, so hidden tabs stay added with their state.
     * commitAllowingStateLoss lets a switch triggered by an event run even after state has been
     * saved.
     */
    private void switchFragment(BaseFragment hideFragment) {
        if (currentFragment != null && hideFragment != null && currentFragment != hideFragment) {
            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction == null) return;
            if (!hideFragment.isAdded()) {
                //隐藏当前的fragment，未添加过的先add再显示
                fragmentTransaction.hide(currentFragment).add(R.id.content, hideFragment).show(hideFragment).commitAllowingStateLoss();
            } else {
                fragmentTransaction.hide(currentFragment).show(hideFragment).commitAllowingStateLoss();
            }
            currentFragment = hideFragment;
        }
    }

    /**
     * Page keys for the banner, rebuilt by updateBanner: 0 for the red pack and 1 for the
     * first-charge offer.
     */
    private ArrayList<Integer> bannerPages = new ArrayList<>();

    /**
     * Adds the first tab's fragment and makes it currentFragment, which must not be null for
     * switchFragment to work.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (userType.equals("1")) {
            nearbyUserFragment = new NearbyUserV2Fragment();
            fragmentTransaction.add(R.id.content, nearbyUserFragment).show(nearbyUserFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = nearbyUserFragment;
        } else {
            nearbyClassFragment = new NearbyClass2Fragment();
            nearbyClassFragment.setPageType(9);
            nearbyClassFragment.setFilterEnabled(true);
            nearbyClassFragment.setSortOrder("0");
            fragmentTransaction.add(R.id.content, nearbyClassFragment).show(nearbyClassFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = nearbyClassFragment;
        }
        bottom_bg_view.setBackground(ContextCompat.getDrawable(this, R.color.color_ffffff));
    }

    /**
     * Background timer for the invite screens queued by recommendVideoMessage. onDestroy cancels
     * it, which also drops any pending invite.
     */
    private Timer scheduleTimer = new Timer();

    /**
     * Releases what onCreate and the events started: the socket, the receiver, the invite timer,
     * handler posts, both countdowns, the pulse animation and the EventBus subscription, all
     * before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        ChatSessionManager.getInstance().disconnect();
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(novicePopRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        if (rechargeTimer != null) {
            rechargeTimer.cancel();
        }

        if (redPackCountdown != null) {
            redPackCountdown.cancel();
        }

        if (pulseAnimation != null) {
            pulseAnimation.cancel();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private long lastBackPressTime = 0L;

    @Override
    public void onBackPressed() {
        exitToHome();
    }

    /**
     * Back never finishes this activity. The first press shows a toast, and a second press within
     * 2 s sends the home intent and leaves the task in the background. Presses at 0 s and 1.5 s go
     * home; presses at 0 s and 3 s only show the toast again.
     */
    public void exitToHome() {
        if ((System.currentTimeMillis() - lastBackPressTime) > 2 * 1000) {
            ToastUtils.show(getApplicationContext(), "再按一次将回到桌面");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent backHome = new Intent(Intent.ACTION_MAIN);
            backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            backHome.addCategory(Intent.CATEGORY_HOME);
            startActivity(backHome);
        }
    }

    /**
     * Handles "live.call" frames; receivedLiveHomeCall gets the same LiveCallBean events and keeps
     * "home.call". Screen gating depends on the tracked screen and on gender. When the screen name
     * is non-empty, not a charge or VIP screen, and gender is not "1", the call is dropped over
     * any listed call, profile or verification screen, or over a web page whose URL holds the
     * given phrase. Otherwise only the answer screen blocks it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void receivedUserLiveCall(LiveCallBean bean) {
        if (bean.getLiveCall().equals("live.call")) {
            if (AppInfoUtil.isInCall(this)) {
                return;
            }
            String contextName = ActivityTracker.getInstance().get("CTAG");
            if (!"".equalsIgnoreCase(contextName)
                    && !"ChargeActivity0".equalsIgnoreCase(contextName)
                    && !"OpenVipV2Activity0".equalsIgnoreCase(contextName)
                    && !TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                if ("noneActivity".equalsIgnoreCase(contextName)
                        || "LiveCallAnswerActivity0".equalsIgnoreCase(contextName)
                        || "FindCallActivity0".equalsIgnoreCase(contextName)
                        || "InviteCallActivity0".equalsIgnoreCase(contextName)
                        || "VideoLiveWithFaceUActivity0".equalsIgnoreCase(contextName)
                        || "VideoLiveWithFaceUAnchorActivity0".equalsIgnoreCase(contextName)
                        || "EditPersonDataActivity0".equalsIgnoreCase(contextName)
                        || "PersonImageActivity0".equalsIgnoreCase(contextName)
                        || "PersonSignatureActivity0".equalsIgnoreCase(contextName)
                        || "SetNickNameActivity0".equalsIgnoreCase(contextName)
                        || "EditPersonDataLabelActivity0".equalsIgnoreCase(contextName)
                        || "MyAuthNameActivity0".equalsIgnoreCase(contextName)
                        || "MyAuthNameV2Activity0".equalsIgnoreCase(contextName)
                        || "MyAuthRealActivity0".equalsIgnoreCase(contextName)
                        || "MyAuthCenterActivity0".equalsIgnoreCase(contextName)
                        || ("WebViewActivity0".equalsIgnoreCase(contextName) && WebViewActivity.currentUrl != null && WebViewActivity.currentUrl.contains("现金奖励"))) {
                    return;
                }
            } else if ("LiveCallAnswerActivity0".equalsIgnoreCase(contextName)) {
                return;
            }
            Log.e("TAG", "模拟大厅呼叫ID=" + bean.getData().getCallId());
            // Call ids shorter than 10 characters are handled here: "48213" (5 characters) opens a
            // call screen directly, while a 12-character id goes to dispatchLiveCall's config
            // rules.
            if (bean.getData().getCallId().length() < 10) {
                String fromUid = bean.getFromUser().getUid();
                String toUid = bean.getToUser().getUid();
                // When the user's own uid is the caller, the outgoing screen opens. When it is the
                // callee and the app is in the foreground, userType "1" with overlay permission
                // gets the floating window if that window is idle (state 0), and everyone else
                // gets the full answer screen.
                if (currentUid.equals(fromUid)) {//自己呼出
                    Intent intent = new Intent(MainActivity.this, InviteCallActivity.class);
                    intent.putExtra("liveCallBean", bean);
                    startActivity(intent);
                } else if (currentUid.equals(toUid) && !MyApplication.isAppInBackground(this)) {//自己被叫
                    if (Settings.canDrawOverlays(this) && userType.equals("1")) {
                        if (FloatingCallWindow.getInstance(this).getState() == 0) {
                            FloatingCallWindow.getInstance(this).show(bean);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
                        intent.putExtra("liveCallBean", bean);
                        startActivity(intent);
                    }
                }
            } else {
                dispatchLiveCall(bean);
            }
        }
    }

    /**
     * EventBusBean is matched by its raw class, so install-request events arrive here too; only
     * "refreshCouponCount" is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCouponCount(EventBusBean eventBusBean) {
        if (eventBusBean.getMessage().equals("refreshCouponCount")) {
            refreshCouponBadge();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchingCall(MatchingCallEvent startIntent) {
        startActivity(new Intent(this, MatchingAnchorActivity.class));
    }

    /**
     * Type erasure means this method receives every SocketBaseBean, message frames included. Only
     * the two cancel types hide the floating window and call dismissNotification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCall(SocketBaseBean<CallCancelBean> socketBaseBean) {
        String type = socketBaseBean.getType();
        if (type.equals("home.cancel") || type.equals("live.cancel")) {
            FloatingCallWindow.getInstance(this).hide();
            dismissNotification();
        }
    }

    /**
     * Room info held between matchSuccess and MatchRoomRunnable, which reads it when the post
     * runs.
     */
    private MatchSuccessInfo matchInfo;

    /**
     * Reacts to "live.agree" unless a call or matching screen is already in front. It stops
     * matching and records the room as "call" in callStateStore. It then picks the room screen:
     * room type "0" opens video, on the anchor or viewer side according to LoginManager, and any
     * other type opens the voice room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void agreeCall(MatchSuccessInfo matchSuccessInfo) {
        String contextName = ActivityTracker.getInstance().get("CTAG");
        // "live.create_by_home_call" is matchSuccess's: it opens the room itself.
        if (!"live.agree".equals(matchSuccessInfo.getType())
                || "InviteCallActivity0".equalsIgnoreCase(contextName)
                || "MatchingActivity0".equalsIgnoreCase(contextName)
                || "LiveCallAnswerActivity0".equalsIgnoreCase(contextName)
                || "FindCallActivity0".equalsIgnoreCase(contextName)) {
            return;
        }
        MatchManager.getInstance().cancelMatch();
        callStateStore.save("call", matchSuccessInfo.getData().getRoomId());
        Intent intent = new Intent();
        if (String.valueOf(0).equals(matchSuccessInfo.getData().getRoomType())) {
            if (LoginManager.getInstance().isAnchor()) {
                Log.e("TAG", "我是主播");
                intent.setClass(MainActivity.this, VideoLiveWithFaceUAnchorActivity.class);
            } else {
                Log.e("TAG", "我是用户");
                intent.setClass(MainActivity.this, VideoLiveWithFaceUActivity.class);
            }
        } else {
            intent.setClass(MainActivity.this, VoiceLiveActivity.class);
        }
        intent.putExtra("matchInfo", matchSuccessInfo);
        startActivity(intent);
    }

    /**
     * Sends "home.call" frames straight to dispatchLiveCall, without the call-id length split.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivedLiveHomeCall(LiveCallBean bean) {
        if (bean.getLiveCall().equals("home.call")) {
            dispatchLiveCall(bean);
        }
    }

    /**
     * Drops the call during another call, when the screen name is empty, or on any listed charge,
     * call, profile or verification screen. Then, only when isLoggedIn is false, config rows
     * decide how the call rings. A row whose class_name equals the current screen name rings with
     * the floating window for show_incoming_calls "1" and with the full screen for "2"; other
     * values do nothing.
     */
    private void dispatchLiveCall(LiveCallBean bean) {
        Log.e("fwj", "来电:" + bean.getFromUser().getNickname());
        if (AppInfoUtil.isInCall(this)) {
            return;
        }
        String contextName = ActivityTracker.getInstance().get("CTAG");
        if ("".equalsIgnoreCase(contextName)
                || "ChargeActivity0".equalsIgnoreCase(contextName)
                || "OpenVipV2Activity0".equalsIgnoreCase(contextName)
                || "LiveCallAnswerActivity0".equalsIgnoreCase(contextName)
                || "FindCallActivity0".equalsIgnoreCase(contextName)
                || "InviteCallActivity0".equalsIgnoreCase(contextName)
                || "VideoLiveWithFaceUActivity0".equalsIgnoreCase(contextName)
                || "VideoLiveWithFaceUAnchorActivity0".equalsIgnoreCase(contextName)
                || "EditPersonDataActivity0".equalsIgnoreCase(contextName)
                || "PersonImageActivity0".equalsIgnoreCase(contextName)
                || "PersonSignatureActivity0".equalsIgnoreCase(contextName)
                || "SetNickNameActivity0".equalsIgnoreCase(contextName)
                || "EditPersonDataLabelActivity0".equalsIgnoreCase(contextName)
                || "MyAuthNameActivity0".equalsIgnoreCase(contextName)
                || "MyAuthNameV2Activity0".equalsIgnoreCase(contextName)
                || "MyAuthRealActivity0".equalsIgnoreCase(contextName)
                || "MyAuthCenterActivity0".equalsIgnoreCase(contextName)
                || ("WebViewActivity0".equalsIgnoreCase(contextName) && WebViewActivity.currentUrl != null && WebViewActivity.currentUrl.contains("现金奖励"))) {
            return;
        }
        if (!UserStatus.isLoggedIn()) {
            List<CallSystemBean> call_system_list = AppConfig.getInstance().getList("pop_configuration_multistage_listv2", CallSystemBean.class);
            if (call_system_list != null && call_system_list.size() > 0) {
                for (int i = 0; i < call_system_list.size(); i++) {
                    CallSystemBean callSystemBean = call_system_list.get(i);
                    if (contextName.equalsIgnoreCase(callSystemBean.getClass_name())) {
                        // On this activity the tab decides: rows whose class_name contains
                        // currentFragmentName are used, and the nearby and entertainment tabs also
                        // look for rows containing the nearby or dynamic label. For example, rows
                        // [{"MainActivity0"}, {"MessageListFragment", "2"}] on the message tab
                        // open the full answer screen. Every matching row rings, and the inner
                        // loops run once per matching outer row.
                        if ("MainActivity0".equalsIgnoreCase(contextName)) {
                            for (int j = 0; j < call_system_list.size(); j++) {
                                callSystemBean = call_system_list.get(j);
                                if (callSystemBean.getClass_name().contains(currentFragmentName)) {
                                    if (TextUtils.equals(currentFragmentName, "NearbyUserFragment")) {
                                        // AppConstants.nearbyPopupBlocked silences all calls on
                                        // the nearby tab.
                                        if (AppConstants.nearbyPopupBlocked) {
                                            return;
                                        }
                                        for (int k = 0; k < call_system_list.size(); k++) {
                                            callSystemBean = call_system_list.get(k);
                                            if (callSystemBean.getClass_name().contains(MyApplication.nearbyLabel)) {
                                                if (callSystemBean.getShow_incoming_calls().equals("1")) {
                                                    showCallScreen(1, bean);
                                                } else if (callSystemBean.getShow_incoming_calls().equals("2")) {
                                                    showCallScreen(0, bean);
                                                }
                                            }
                                        }
                                    } else if (TextUtils.equals(currentFragmentName, "EntertainmentFragment")) {
                                        for (int k = 0; k < call_system_list.size(); k++) {
                                            callSystemBean = call_system_list.get(k);
                                            if (callSystemBean.getClass_name().contains(MyApplication.dynamicLabel)) {
                                                if (callSystemBean.getShow_incoming_calls().equals("1")) {
                                                    showCallScreen(1, bean);
                                                } else if (callSystemBean.getShow_incoming_calls().equals("2")) {
                                                    showCallScreen(0, bean);
                                                }
                                            }
                                        }
                                    } else {
                                        if (callSystemBean.getShow_incoming_calls().equals("1")) {
                                            showCallScreen(1, bean);
                                        } else if (callSystemBean.getShow_incoming_calls().equals("2")) {
                                            showCallScreen(0, bean);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (callSystemBean.getShow_incoming_calls().equals("1")) {
                                showCallScreen(1, bean);
                            } else if (callSystemBean.getShow_incoming_calls().equals("2")) {
                                showCallScreen(0, bean);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * showType 0 opens the full answer screen. Any other value uses the floating window when
     * overlay drawing is allowed and the window is idle (state 0). Without the permission, a
     * LiveCallBaseBean with code 201 is posted on EventBus instead.
     */
    private void showCallScreen(int showType, LiveCallBean bean) {
        if (showType == 0) {
            Intent intent = new Intent(MainActivity.this, LiveCallAnswerActivity.class);
            intent.putExtra("liveCallBean", bean);
            startActivity(intent);
        } else {
            if (FloatingCallWindow.hasOverlayPermission(this)) {
                if (FloatingCallWindow.getInstance(this).getState() == 0) {
                    FloatingCallWindow.getInstance(this).show(bean);
                }
            } else {
                LiveCallBaseBean liveCallBaseBean = new LiveCallBaseBean(201, bean);
                EventBus.getDefault().post(liveCallBaseBean);
            }
        }
    }

    /**
     * Handles the "live.create_by_home_call" type that agreeCall skips. It stops matching, stores
     * the room as "create", and opens the room on the next main-loop pass through
     * MatchRoomRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void matchSuccess(MatchSuccessInfo data) {
        Logger.debug("matchSuccess()", data.getData().toString());
        if (data.getType().equals("live.create_by_home_call")) {
            MatchManager.getInstance().cancelMatch();
            matchInfo = data;
            callStateStore.save("create", data.getData().getRoomId());
            handler.post(new MatchRoomRunnable());
        }
    }

    /**
     * Opens the video room for the held matchInfo, on the anchor or viewer side, with canCancel
     * set. There is no voice branch here.
     */
    private class MatchRoomRunnable implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent();
            if (LoginManager.getInstance().isAnchor()) {
                Log.e("TAG", "我是主播");
                intent.setClass(MainActivity.this, VideoLiveWithFaceUAnchorActivity.class);
            } else {
                Log.e("TAG", "我是用户");
                intent.setClass(MainActivity.this, VideoLiveWithFaceUActivity.class);
            }
            intent.putExtra("matchInfo", matchInfo);
            intent.putExtra("canCancel", true);
            startActivity(intent);
            Log.e("TAG", "从MainActivity2进来的");
        }
    }

    /**
     * Uses only the first picked item and passes its original path to the cover screen with
     * request code 100.
     */
    @Override
    public void onMediaPicked(MediaPickResult result) {
        MediaBean mediaBean = result.getMediaList().get(0);
        if (mediaBean != null) {
            videoPath = mediaBean.getOriginalPath();
            Intent intent = new Intent(MainActivity.this, VideoCoverActivity.class);
            intent.putExtra("url", videoPath);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Shows the upgrade dialog when "serverVersionCode" is above the installed version code: "120"
     * against 118 shows it, and an empty value skips it. A non-numeric value or a dialog error is
     * caught and printed. The dialog is built once and then reused.
     */
    private void checkUpgradeDialog() {
        try {
            String version_text = AppConfig.getInstance().getString("serverVersionCode", "");
            if (!TextUtils.isEmpty(version_text)) {
                if (Long.parseLong(version_text) > AppInfoUtil.getVersionCode(this)) {
                    if (upgradeDialog == null) {
                        upgradeDialog = new UpgradeDialog(this);
                    }
                    if (isFinishing()) {
                        return;
                    }
                    upgradeDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two event values select the entertainment tab and one selects the match tab; the switch
     * itself runs through checkChangeListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCheckGame(String type) {
        if (type.equals("show_game_fragment_tag")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.entertainment_rb);
            radioButton.setChecked(true);
        } else if (type.equals("goto_duorenliaotian")) {
            RadioButton radioButton = radioGroup.findViewById(R.id.entertainment_rb);
            radioButton.setChecked(true);
        } else if (type.equals("guide_new_user_match_tag")) {//跳转到匹配页面
            RadioButton radioButton = radioGroup.findViewById(R.id.match_rb);
            radioButton.setChecked(true);
        }
    }

    /**
     * Hides the floating call window whenever the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (FloatingCallWindow.getInstance(this).isShowing) {
            FloatingCallWindow.getInstance(MainActivity.this).hide();
        }
    }


    /**
     * One entry per sender that has a pending local notification, holding its message count. A tap
     * on that sender's notification removes the entry, so counting starts again at 1.
     */
    private List<NotificationBean> notificationList = new ArrayList<>();

    /**
     * Posts a system notification for an incoming chat message unless a chat or video screen has
     * marked itself as running. Only "message.send" frames count. "call_video" and "hi" messages,
     * frames without a sender uid or name, and the user's own messages are skipped. A frame whose
     * payload is another type fails on the cast at msgType and ends in the catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createLocalNotification(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        Logger.debug("createLocalNotification()", socketBaseBean.toString());
        try {
            boolean isMessageChatRunning = AppConfig.getInstance().getBoolean("isMessageChatRunning", false);
            boolean isVideoLiveRunning = AppConfig.getInstance().getBoolean("isVideoLiveRunning", false);
            if (!isMessageChatRunning && !isVideoLiveRunning) {
                String type = socketBaseBean.getType();
                String msgType = socketBaseBean.getData().getData().getType();
                if (!"message.send".equals(type)) {
                    return;
                }
                if ("call_video".equals(msgType)) {
                    return;
                }
                if ("hi".equals(msgType)) {
                    return;
                }
                String callerUid = socketBaseBean.getData().getFromUser().getUid();
                String callerName = socketBaseBean.getData().getFromUser().getNickname();
                String userLevel = socketBaseBean.getData().getFromUser().getLevel();
                String msg = socketBaseBean.getData().getData().getMsg();
                if (TextUtils.isEmpty(callerUid) || TextUtils.isEmpty(callerName)) {
                    return;
                } else {
                    if (callerUid.equals(currentUid)) {
                        return;
                    }
                }
                boolean isContain = false;
                String msgContent = "";
                NotificationBean notificationBean = new NotificationBean();
                notificationBean.setUid(callerUid);
                notificationBean.setNotificationNum(1);
                notificationBean.setNickName(callerName);
                notificationBean.setLevel(userLevel);
                notificationBean.setMsgType(msgType);
                // A repeat sender reuses its entry and its count goes up by one; the text becomes
                // the formatted count, the nickname and the message. A second message from the
                // same uid gives count 2 and replaces that sender's notification, because the
                // notification id is the uid.
                if (notificationList != null && !notificationList.isEmpty()) {
                    for (NotificationBean bean : notificationList) {
                        if (bean.getUid().equals(callerUid)) {
                            notificationBean = bean;
                            notificationBean.setNotificationNum(bean.getNotificationNum() + 1);
                            isContain = true;
                            msgContent = getString(R.string.notification_num, notificationBean.getNotificationNum())
                                    + notificationBean.getNickName() + "：" + msg;
                            break;
                        }
                    }
                }
                if (isContain) {
                    msg = msgContent;
                } else {
                    notificationList.add(notificationBean);
                }

                Notification notification;
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                // Below Android 8 the notification is ongoing. From Android 8 on, each sender gets
                // its own low-importance channel, with the uid as its id and the nickname as its
                // name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    notification = new NotificationCompat.Builder(this)
                            .setContentTitle(callerName).setContentText(msg)
                            .setChannelId(callerUid)
                            .setContentIntent(createPendingIntent(notificationBean, "com.obsavex.ksk.myreceiver"))
                            .setSmallIcon(R.mipmap.logo)
                            .setOngoing(true)
                            .build();
                } else {
                    NotificationChannel channel = new NotificationChannel(callerUid, callerName, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(channel);
                    notification = new Notification.Builder(this)
                            .setChannelId(callerUid)
                            .setContentTitle(callerName)
                            .setContentText(msg)
                            .setContentIntent(createPendingIntent(notificationBean, "com.obsavex.ksk.myreceiver"))
                            .setSmallIcon(R.mipmap.logo)
                            .build();
                }

                notification.flags |= Notification.FLAG_AUTO_CANCEL;//使notification被点击后自动清除
                // The uid must parse as an int. Otherwise the exception is caught and nothing is
                // shown, though the list entry has already been updated.
                notificationManager.notify(Integer.parseInt(callerUid), notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code is the current time cut down to an int, so each notification gets its own
     * PendingIntent and extras rather than sharing one.
     */
    public PendingIntent createPendingIntent(NotificationBean bean, String action) {
        return PendingIntent.getBroadcast(this, (int) System.currentTimeMillis(), createBroadcastIntent(bean, action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Limited to this package and stamped with NOTIFICATION_TOKEN, which NotificationReceiver
     * requires.
     */
    public Intent createBroadcastIntent(NotificationBean bean, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        intent.putExtra("notification", bean);
        intent.putExtra("notification_token", NOTIFICATION_TOKEN);
        return intent;
    }

    /**
     * Random for each process. A notification created before the process restarted carries the old
     * token, so a tap on it is ignored.
     */
    private static final String NOTIFICATION_TOKEN = UUID.randomUUID().toString();

    /**
     * Registered for both actions by registerReceivers. A message tap resets that sender's count.
     * Unless the message type is "custom_faq", it then opens the customer-service screen when the
     * uid equals "customeService" and the friend chat otherwise. A match tap brings this activity
     * forward and selects the match tab.
     */
    private class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("onReceive()", intent.getAction() + "=intent.getAction() ");
            if (!NOTIFICATION_TOKEN.equals(intent.getStringExtra("notification_token"))) {
                return;
            }

            if ("com.obsavex.ksk.myreceiver".equals(intent.getAction())) {
                NotificationBean bean = (NotificationBean) intent.getSerializableExtra("notification");

                if (notificationList != null && !notificationList.isEmpty()) {
                    for (NotificationBean notificationBean : notificationList) {
                        if (notificationBean.getUid().equals(bean.getUid())) {
                            // The break right after the removal keeps the for-each iterator from
                            // being used again.
                            notificationList.remove(notificationBean);
                            break;
                        }
                    }
                }
                if (!bean.getMsgType().equals("custom_faq")) {
                    String customeService = AppConfig.getInstance().getString("customeService", "");
                    Intent startIntent;
                    if (TextUtils.equals(bean.getUid(), customeService)) {
                        startIntent = new Intent(MainActivity.this, CustomerServiceAssistantActivity.class);
                    } else {
                        startIntent = new Intent(MainActivity.this, FriendChatActivity.class);
                    }
                    startIntent.putExtra("toUid", bean.getUid());
                    startIntent.putExtra("to_nickname", bean.getNickName());
                    startIntent.putExtra("unread_count", bean.getNotificationNum());
                    startActivity(startIntent);
                }
            }

            if ("com.obsavex.ksk.mymatch".equals(intent.getAction())) {
                Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                startActivity(mainIntent);
                RadioButton radioButton = radioGroup.findViewById(R.id.match_rb);
                radioButton.setChecked(true);
                EventBus.getDefault().post("ineten_tag");
            }
        }

    }

    /**
     * Sums the four unread counters (chat, customer service, greeting and system) for both message
     * badges. 40 + 30 + 20 + 15 = 105 shows "99+", and 0 hides the badges. A non-numeric counter
     * throws inside the try and leaves the badges as they were.
     */
    private void requestUnreadCount() {
        HashMap params = new HashMap();
        params.put("msg_version", "2");
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JsonParser gson = new JsonParser();
                    Type type = new TypeToken<BaseBean<UnReadMsgCount>>() {
                    }.getType();
                    BaseBean<UnReadMsgCount> baseBean = gson.fromJson((String) data, type);
                    if ("0".equals(baseBean.getCode())) {
                        UnReadMsgCount items = baseBean.getData();
                        int chatCount = Integer.parseInt(items.getChatted_msg_count());
                        int customCount = Integer.parseInt(items.getCustom_service_msg_count());
                        int greetCount = Integer.parseInt(items.getGreet_msg_count());
                        int systemCount = Integer.parseInt(items.getSystem_msg_count());
                        int totalCount = chatCount + customCount + greetCount + systemCount;
                        Logger.debug("onSuccess()", "totalCount=" + totalCount);
                        if (totalCount > 99) {
                            redDotBadge.setBadgeText("99+");
                            redDotTwoBadge.setBadgeText("99+");
                        } else if (totalCount > 0) {
                            redDotBadge.setBadgeText(String.valueOf(totalCount));
                            redDotTwoBadge.setBadgeText(String.valueOf(totalCount));
                        } else {
                            redDotBadge.hide(false);
                            redDotTwoBadge.hide(false);
                        }

                        // While the message tab is not selected, a non-empty last-sender avatar
                        // replaces the tab button; lastAvatarOnClick swaps it back.
                        if (!rbMessage.isChecked()) {
                            if (!TextUtils.isEmpty(items.getChatted_msg_count_avatar())) {
                                ImageLoader.with(MainActivity.this).load(items.getChatted_msg_count_avatar()).into(img_msg_count_avatar);
                                rl_last_avatar.setVisibility(View.VISIBLE);
                                messageCheckLayout.setVisibility(View.GONE);
                            } else {
                                rl_last_avatar.setVisibility(View.GONE);
                                messageCheckLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (matchFragment != null) {
                            // Only the system count goes to the match fragment, and only when that
                            // fragment exists.
                            matchFragment.setSystemMsgCount(systemCount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "post", params, "api/System.Msg/msg_count");
    }

    /**
     * Any UnReadMsgUpdateEvent triggers a full fetch; no counts are taken from the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsgCount(UnReadMsgUpdateEvent event) {
        requestUnreadCount();
    }

    /**
     * Index into "novice_pop_list" for the next delay, kept across runs of novicePopRunnable.
     */
    private int novicePopIndex = 0;

    /**
     * Only while isLoggedIn is false, queues a FakeInviteActivity screen with the sender's data
     * after inviteDelaySeconds (10 to 15 s). The values are copied into locals first, so the task
     * uses this event's data. The task runs on scheduleTimer's thread, and each event queues one
     * more screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recommendVideoMessage(RecommendBean bean) {
        if (!UserStatus.isLoggedIn()) {
            String fromuser_nickname = bean.getFromUser().getNickname();
            // Appends an OSS image-processing query that resizes the avatar to a height of 150 px.
            String fromuser_avatar = bean.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            String fromuser_image_url = bean.getData().getImage_url();
            String fromuser_invite_form_touid = bean.getFromUser().getUid();
            String fromuser_video_url = bean.getData().getVideo_url();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    Intent fakeInviteIntent = new Intent(MainActivity.this, FakeInviteActivity.class);
                    fakeInviteIntent.putExtra("fromuser_nickname", fromuser_nickname);
                    fakeInviteIntent.putExtra("fromuser_avatar", fromuser_avatar);
                    fakeInviteIntent.putExtra("fromuser_image_url", fromuser_image_url);
                    fakeInviteIntent.putExtra("fromuser_video_url", fromuser_video_url);
                    fakeInviteIntent.putExtra("fromuser_invite_form_touid", fromuser_invite_form_touid);
                    MainActivity.this.startActivity(fakeInviteIntent);
                }
            };
            scheduleTimer.schedule(task, inviteDelaySeconds * 1000);
        }
    }

    /**
     * Shows a new lottery dialog for each event; the URL is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lotteryMessage(LotteryBean.DataBean dataBean) {
        Logger.debug("lotteryMessage=", dataBean.getUrl());
        LotteryDialog lotteryDialog = new LotteryDialog(this);
        lotteryDialog.show();
    }

    /**
     * Does nothing unless the activity is alive and in the foreground and the event is non-null;
     * it then asks the server for the reward by id. Code "0" shows the reward popup unless another
     * popup is open, and any other code toasts the server message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showReadPackDialog(ReadPckBean readPckBean) {
        if (!isActivityAlive()) {
            return;
        }
        if (!AppInfoUtil.isForeground(this)) {
            return;
        }
        if (readPckBean == null) {
            return;
        }
        HashMap params = new HashMap();
        params.put("id", readPckBean.getReward_id());
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<ReadPckBean>>() {
                }.getType();
                BaseBean<ReadPckBean> baseBean = gson.fromJson((String) data, type);
                if ("0".equals(baseBean.getCode())) {
                    ReadPckBean readPckBean = baseBean.getData();
                    if (!redPackView.isRedPackShowing()) {
                        redPackView.showReadPack(readPckBean, new ChatInputView.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        });
                    }
                } else {
                    ToastUtils.show(MainActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
            }
        }, "get", params, "api/User.Info/momentsCompleteGive");
    }

    /**
     * Set by startRequestPackageInstallActivity before the settings screen opens, and read by
     * installApk when that screen returns.
     */
    private String apkPath;

    /**
     * Request 1000 returns from the unknown-sources setting. Installation is tried whatever the
     * result, and installApk reports a failure with a toast. Request 100 from onMediaPicked is not
     * handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            installApk();
        }
    }

    /**
     * Opens the APK through this app's FileProvider (authority: package name + ".fileprovider"),
     * grants read permission and takes the MIME type from the resolver. Any failure, including a
     * null apkPath, ends in the toast.
     */
    private void installApk() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File file = new File(apkPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, getContentResolver().getType(uri));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "安装失败，可点击通知栏下载任务安装");
        }
    }

    /**
     * Opens the system setting for installing unknown apps; the result comes back to
     * onActivityResult with code 1000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startRequestPackageInstallActivity(EventBusBean<String> eventBusBean) {
        if ("requestPakageInstall".equals(eventBusBean.getMessage())) {
            apkPath = eventBusBean.getData();
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * For a non-empty target uid, builds a separate ChargeHelper bound to that uid, loads it and
     * starts its charge with the empty listener. runOnUiThread runs the block at once here,
     * because MAIN subscribers already run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setWeekStarChange(WeekStarBean weekStarChange) {
        Logger.debug("setWeekStarChange()", weekStarChange.getToUid() + "=weekStarChange.getToUid()");
        if (!TextUtils.isEmpty(weekStarChange.getToUid())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChargeHelper giftLoader = new ChargeHelper(MainActivity.this, "", weekStarChange.getToUid());
                    giftLoader.load();
                    giftLoader.setListener(giftLoaderListener);
                    giftLoader.startCharge();
                }
            });
        }
    }

    /**
     * When a message from someone else arrives and userType is "2", stores its diamond value as
     * "diamond_value".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        // EventBus matches the raw class, so the call-cancel frames come here too.
        if (!(socketBaseBean.getData() instanceof MessageSocketBean)) {
            return;
        }
        MessageSocketBean messageSocketBean = socketBaseBean.getData();
        MessageSocketBean.DataBean dataBean = messageSocketBean.getData();
        String caller_uid = messageSocketBean.getFromUser().getUid();
        String diamond = dataBean.getDiamond();
        String user_uid = UserPrefs.getInstance().getString("user_uid", "");
        if (!caller_uid.equals(user_uid)) {
            if (userType.equals("2")) {
                AppConfig.getInstance().putString("diamond_value", diamond);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
