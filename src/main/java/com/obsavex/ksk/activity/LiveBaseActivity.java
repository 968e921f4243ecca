/*
 * Runs one side of a one-to-one video call for subclasses that draw it. loadIntentExtras reads the
 * match and creates the RTC engine, initData builds the gift panel and fills the screen, and the
 * first onResume joins the channel. Engine callbacks arrive off the main thread and are moved onto
 * it before they reach the abstract hooks. Once the other user joins, a heartbeat request repeats
 * every 30 seconds and reports the talk time and how many seconds the coins still cover. The ended
 * flag makes exitRoom do its work once, whether it is triggered by the other side leaving, a
 * server refusal or onDestroy.
 */
package com.obsavex.ksk.activity;

import android.os.Handler;
import android.os.Looper;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.GiftAnchor;
import com.obsavex.ksk.bean.MatchSuccessInfo;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.LoginManager;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.ChatInputView;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The base of both sides of a 1:1 video call. It reads the match from the "matchInfo" extra,
 * creates the RTC engine and joins the room's channel, hands the engine's events to the hooks on
 * the main thread, shows the other user, keeps the call's time and the coin countdown from the
 * server's heartbeat, owns the gift panel, and ends the call when either side leaves.
 */
public abstract class LiveBaseActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the next heartbeat; each sendHeartbeat call restarts it.
     */
    private static final int HEARTBEAT_MS = 30000;
    /** Countdowns start once the coins pay for no more than this many seconds. */
    private static final int COUNTDOWN_SECONDS = 300;
    /**
     * At or below this many paid seconds left, the low-coin tips show as well as the countdown.
     */
    private static final int GOLD_LACK_SECONDS = 60;

    protected boolean isNewUser;
    protected String gameAnchorId;
    protected String roomId;
    protected String toUid;
    protected String competeUid;
    protected MatchSuccessInfo matchSuccessInfo;
    protected ChargeHelper giftPanel;
    protected GiftAnchor giftAnchor;
    private RtcEngine engine;
    private boolean joined;
    /**
     * Set once by exitRoom and never cleared; heartbeats and replies that come after it are
     * dropped.
     */
    private boolean ended;
    /**
     * Uses the main looper, so the delayed heartbeat runs on the UI thread, as the engine
     * callbacks do once posted.
     */
    private final Handler heartHandler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeat = this::sendHeartbeat;

    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The engine calls this handler off the main thread, so each callback posts its work
            // to the UI thread before touching views.
            runOnUiThread(() -> {
                LiveBaseActivity.this.onUserJoined(uid);
                // Only the non-anchor side gets onAnchorJoined; the first heartbeat then goes out
                // at once instead of after 30 seconds.
                if (!LoginManager.getInstance().isAnchor()) {
                    onAnchorJoined();
                }
                sendHeartbeat();
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> {
                LiveBaseActivity.this.onUserOffline(uid);
                // When the other side leaves, this side's call ends too.
                exitRoom();
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
            // State 0 is the RTC SDK's stopped state and is passed on as muted = true; any other
            // state counts as the camera being on.
            runOnUiThread(() -> onRemoteCameraToggled(uid, state == 0));
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            runOnUiThread(() -> onRtcStats(stats));
        }
    };

    @Override
    protected void loadIntentExtras() {
        super.loadIntentExtras();
        // The extra is required: without "matchInfo" the next line fails.
        matchSuccessInfo = (MatchSuccessInfo) getIntent().getSerializableExtra("matchInfo");
        UserBaseBean other = matchSuccessInfo.getFromUser();
        roomId = matchSuccessInfo.getData().getRoomId();
        toUid = other.getUid();
        // competeUid starts out equal to toUid.
        competeUid = toUid;
        // Only the exact string "1" marks a new user; null or any other value counts as false.
        isNewUser = "1".equals(matchSuccessInfo.getData().getIs_new_user());
        giftAnchor = new GiftAnchor(toUid, other.getNickname());
        RtcEngineConfig config = new RtcEngineConfig();
        config.mContext = getBaseContext();
        config.mAppId = getString(R.string.agora_app_id);
        config.mEventHandler = eventHandler;
        config.mLogConfig = new RtcEngineConfig.LogConfig();
        config.mLogConfig.filePath = new File(getFilesDir(), "agorasdk.log").getPath();
        UserPrefs.getInstance().putString("rtc_log_path", config.mLogConfig.filePath);
        // Engine creation failures are rethrown unchecked, so the screen stops instead of running
        // with no engine.
        try {
            engine = RtcEngine.create(config);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        engine.enableVideo();
    }

    @Override
    public void initData() {
        super.initData();
        initGuardList();
        // The panel exists before bindGiftViews runs; dismissing it calls onLiveResumed.
        giftPanel = new ChargeHelper(this, roomId, toUid);
        giftPanel.setOnDismissListener(dialog -> onLiveResumed());
        bindGiftViews();
        showUserInfo(matchSuccessInfo.getFromUser());
        if (isNewUser) {
            refreshFollowOfNewUser();
        } else {
            refreshFollowOfRelation();
        }
        onLiveStarted();
    }

    /** The channel is joined once the screen has laid out its own preview. */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after each return from another screen, so the joined flag limits the
        // join to the first call.
        if (!joined) {
            joined = true;
            // The local uid comes from "user_uid", or "0" when it is absent; a non-numeric stored
            // value throws here.
            engine.joinChannel(null, roomId, null, Integer.parseInt(UserPrefs.getInstance().getString("user_uid", "0")));
        }
    }

    public RtcEngine getLiveEngine() {
        return engine;
    }

    private void sendHeartbeat() {
        // The pending run is removed first, so only one heartbeat stays scheduled even when
        // onUserJoined calls this directly.
        heartHandler.removeCallbacks(heartbeat);
        if (ended) {
            return;
        }
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<Map<String, String>> bean = new JsonParser().fromJson((String) data,
                        new TypeToken<BaseBean<Map<String, String>>>() {
                        }.getType());
                // A reply can arrive after exitRoom, so ended is checked again.
                if (ended) {
                    return;
                }
                // Any code other than "0" ends the call on this side.
                if (!"0".equals(bean.getCode())) {
                    exitRoom();
                    return;
                }
                onHeartTimeChanged(Integer.parseInt(bean.getData().get("live_time")));
                int remain = Integer.parseInt(bean.getData().get("remain_time"));
                // Example: remain 400 clears the countdown, 200 starts a 200-second countdown, 45
                // starts it and also shows the low-coin tips, and -1 clears it.
                if (remain < 0 || remain > COUNTDOWN_SECONDS) {
                    clearCountdown();
                } else {
                    startCountdown(remain);
                    if (remain <= GOLD_LACK_SECONDS) {
                        showGoldLackTips();
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                handleRequestFail();
            }
        }, "post", roomParams(), "api/Room.Live/heartbeat");
        // The next heartbeat is scheduled whatever the reply; a failure only shows a toast.
        heartHandler.postDelayed(heartbeat, HEARTBEAT_MS);
    }

    private Map<String, String> roomParams() {
        Map<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        return params;
    }

    public void openCharge() {
        new ChatInputView(this).showRechargeDialog();
    }

    /** The games live in the home screen's entertainment tab. */
    public void openGame() {
        EventBus.getDefault().post("show_game_fragment_tag");
    }

    /** Leaves the channel, tells the server and closes the screen; the other side then ends too. */
    public void exitRoom() {
        // onUserOffline, a refused heartbeat and onDestroy can all reach this method; only the
        // first call does the work.
        if (ended) {
            return;
        }
        ended = true;
        // The heartbeat stops before the channel is left, so no request goes out for a room that
        // was left.
        heartHandler.removeCallbacks(heartbeat);
        engine.leaveChannel();
        // The leave request's reply is ignored; the screen closes either way.
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", roomParams(), "api/Room.Live/leave");
        onCallEnded();
        finish();
    }

    public void handleRequestFail() {
        ToastUtils.show(getApplicationContext(), R.string.live_request_fail);
    }

    @Override
    protected void onDestroy() {
        // Ends the call when the screen closes without exitRoom having run; after exitRoom it
        // returns at once.
        exitRoom();
        super.onDestroy();
    }

    public abstract void initGuardList();

    public abstract void showUserInfo(UserBaseBean bean);

    public abstract void refreshFollowOfNewUser();

    public abstract void refreshFollowOfRelation();

    public abstract void bindGiftViews();

    public abstract void showGoldLackTips();

    public abstract void startCountdown(int seconds);

    public abstract void onHeartTimeChanged(int time);

    public abstract void onRemoteCameraToggled(int uid, boolean muted);

    public abstract void clearCountdown();

    public abstract void onUserJoined(int uid);

    public abstract void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats);

    public abstract void onUserOffline(int uid);

    public abstract void onCallEnded();

    /**
     * These three hooks do nothing by default; subclasses override only the ones they need.
     */
    public void onLiveStarted() {
    }

    public void onAnchorJoined() {
    }

    public void onLiveResumed() {
    }
}
