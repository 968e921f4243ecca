/*
 * Robolectric tests for VideoLiveWithFaceUActivity, a one-to-one video call from a user (1000
 * coins) to an anchor with a profile, against the stub server and its socket hub. open() places
 * the call through LiveTesting.call and records the RTC channel in room. peerJoins() then joins a
 * second RtcEngine under the anchor's uid and records that engine's offline and remote-video
 * callbacks in peerEvents. The tests check what reaches the engines (mute, camera, beauty,
 * leaving), what reaches the server (texts, follows, gifts, guards, billing, log upload) and what
 * the screen shows in response.
 */
package com.obsavex.ksk.activity;

import static com.obsavex.ksk.activity.LiveTesting.account;
import static com.obsavex.ksk.activity.LiveTesting.click;
import static com.obsavex.ksk.testing.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.obsavex.kskhx.ChatSessionManager;

import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.GiftApi;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveWithFaceUActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Set by open() and used by peerJoins() and by anchor-side posts addressed to the room.
     */
    private String room;
    /**
     * Appended by the peer engine's callbacks as "offline uid" or "video state"; the tests read
     * the last entry or search the list.
     */
    private final List<String> peerEvents = new ArrayList<>();
    private ApiServer.Account user;
    private ApiServer.Account anchor;

    @Before
    public void accounts() {
        user = account(rule.server, "小明", "1000");
        anchor = account(rule.server, "小美", "0");
        anchor.info.put("birthday", "1998-05-02");
        anchor.info.put("hobby", "唱歌");
        // The birthday, hobby and tags make up the intro message that opensJoins... expects as the
        // first chat row.
        anchor.info.put("tags", Arrays.asList("爱笑", "旅行"));
    }

    /** The user calls the anchor from the chat and the anchor's device answers. */
    private VideoLiveWithFaceUActivity open(String relation) throws Exception {
        // Relation "1" has the user follow the anchor before the call, so the follow button starts
        // with the attention icon; "0" leaves it on the un-attention icon.
        if ("1".equals(relation)) {
            rule.post(user, "api/User.Attention/add", "to_uid", anchor.uid);
        }
        VideoLiveWithFaceUActivity a = LiveTesting.call(rule, user, anchor);
        room = a.getLiveEngine().getChannel();
        return a;
    }

    /** The other side's engine, joined to the room's channel. */
    private RtcEngine peerJoins() throws Exception {
        RtcEngine peer = engine(room, new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                peerEvents.add("offline " + uid);
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                peerEvents.add("video " + state);
            }
        }, Integer.parseInt(anchor.uid));
        // Idling delivers the join callbacks to the app before the test asserts on views.
        shadowOf(Looper.getMainLooper()).idle();
        return peer;
    }

    /**
     * Shared with leavingEndsTheCallOnBothSides, which joins with uid 7 and an empty handler; the
     * engine joins with a null token.
     */
    static RtcEngine engine(String channel, IRtcEngineEventHandler handler, int uid) throws Exception {
        RtcEngineConfig config = new RtcEngineConfig();
        config.mContext = RuntimeEnvironment.getApplication();
        config.mAppId = "test";
        config.mEventHandler = handler;
        RtcEngine engine = RtcEngine.create(config);
        engine.joinChannel(null, channel, null, uid);
        return engine;
    }

    private static String text(VideoLiveWithFaceUActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(VideoLiveWithFaceUActivity a) {
        // Compares follow states by the resource id the drawable was created from.
        return shadowOf(((ImageView) a.findViewById(R.id.follow_btn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensJoinsAndShowsTheOtherSideWithIntroFollowStateAndCallTime() throws Exception {
        VideoLiveWithFaceUActivity a = open("1");
        // The app's engine is among the room's members as soon as the call opens.
        assertTrue(RtcEngine.members(room).contains(a.getLiveEngine()));
        peerJoins();
        assertEquals(a.getLiveEngine().getLocalCanvas().view.getParent(), a.localWindowLayout);
        assertEquals(a.getLiveEngine().getRemoteCanvas(Integer.parseInt(anchor.uid)).view.getParent(), a.remoteWindowLayout);
        // Right after joining, the local view sits in the smaller window.
        assertTrue(a.localWindowLayout.getLayoutParams().width < a.remoteWindowLayout.getLayoutParams().width);
        assertEquals("小美", text(a, R.id.nick_name_tv));
        assertEquals("ID:" + anchor.uid, text(a, R.id.tv_id));
        assertEquals(R.mipmap.icon_live_attention, icon(a));
        ListView list = a.findViewById(R.id.message_rv);
        await(() -> list.getAdapter().getCount() > 0);
        // The intro joins the birthday year, the hobby and the tags (separated by ", ") into three
        // lines.
        assertEquals("Ta是1998年出生的小姐姐\nTa喜欢：唱歌\nTa的标签：爱笑, 旅行", ((com.obsavex.ksk.bean.LiveIMMsg) list.getAdapter().getItem(0)).getMessage());
        await(() -> text(a, R.id.total_time_tv).startsWith("通话："));
        String first = text(a, R.id.total_time_tv);
        // the clock counts on (a heartbeat's answer may set it back to the server's time first)
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return text(a, R.id.total_time_tv).compareTo(first) > 0;
        });
    }

    @Test
    public void cameraMicSwapSwitchAndBeautyReachTheEngine() throws Exception {
        VideoLiveWithFaceUActivity a = open("0");
        peerJoins();
        RtcEngine engine = a.getLiveEngine();
        // Joining turns the camera off unless the room says otherwise.
        assertTrue(engine.isLocalVideoMuted());
        // After the peer joins, its last remote-video event reports state 0; it reports state 2
        // once the user turns the camera on.
        assertEquals("video 0", peerEvents.get(peerEvents.size() - 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.local_video_mask_layout).getVisibility());
        // close_video_cb leaves the camera muted; only user_close_video_cb turns it on and hides
        // the local mask.
        click(a, R.id.close_video_cb);
        assertTrue(engine.isLocalVideoMuted());
        click(a, R.id.user_close_video_cb);
        assertFalse(engine.isLocalVideoMuted());
        assertEquals("摄像头已开启，对方可以看到", ShadowToast.getTextOfLatestToast());
        assertEquals("video 2", peerEvents.get(peerEvents.size() - 1));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.local_video_mask_layout).getVisibility());

        click(a, R.id.user_mute_video_cb);
        assertTrue(engine.isLocalAudioMuted());
        int small = a.localWindowLayout.getLayoutParams().width;
        click(a, R.id.btn_switch);
        // After a swap the remote window takes the width the local window had, so the small width
        // moves across.
        assertEquals(small, a.remoteWindowLayout.getLayoutParams().width);
        click(a, R.id.btn_camera);
        assertFalse(engine.isFrontCamera());

        // The anchor's engine is the room member that is not the app's.
        RtcEngine anchorEngine = RtcEngine.members(room).stream().filter(e -> e != engine).findFirst().get();
        anchorEngine.muteLocalVideoStream(true);
        shadowOf(Looper.getMainLooper()).idle();
        int remote = a.remoteWindowLayout.getLayoutParams().width;
        click(a, R.id.btn_switch);
        assertEquals("the user cannot swap in a turned-off camera", remote, a.remoteWindowLayout.getLayoutParams().width);
        click(a, R.id.meiyan_img);
        Dialog beauty = ShadowDialog.getLatestDialog();
        assertTrue(beauty.isShowing());
        SeekBar blur = beauty.findViewById(R.id.beauty_blur_seek);
        // Setting 8/10 of the maximum and calling the listener with fromUser true, as a drag
        // would, gives a smoothness level of 0.8 on the engine.
        blur.setProgress(blur.getMax() * 8 / 10);
        shadowOf(blur).getOnSeekBarChangeListener().onProgressChanged(blur, blur.getProgress(), true);
        assertEquals(0.8f, engine.getBeautyOptions().smoothnessLevel, 0.001f);
        beauty.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the beauty dialog brings the button bar back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_btn_contain).getVisibility());
    }

    @Test
    public void maskingAfterSwappingTwiceCoversTheFullScreenRemoteStream() throws Exception {
        VideoLiveWithFaceUActivity a = open("0");
        peerJoins();
        click(a, R.id.btn_switch);
        click(a, R.id.btn_switch);
        // Two swaps restore the first layout. A "live.masking" frame with status "1" then covers
        // the full-screen remote stream with addview_container and leaves the small blur gone.
        rule.server.sockets.push(user.uid, "live.masking", Collections.singletonMap("status", "1"));
        await(() -> a.findViewById(R.id.addview_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.rl_small_vague).getVisibility());
    }

    @Test
    public void roomTextsAreSentAndReachBothSides() throws Exception {
        VideoLiveWithFaceUActivity a = open("0");
        List<String> anchorFrames = new CopyOnWriteArrayList<>();
        // The anchor's own socket connection, made with its token, collects every frame the hub
        // sends it.
        WebSocketClient anchorPhone = new WebSocketClient(URI.create(rule.server.sockets.url() + "?user_token=" + anchor.token)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String text) { anchorFrames.add(text); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        anchorPhone.connectBlocking();
        // Waits until the app's socket is online, so the message below is not sent before the hub
        // knows the user.
        await(() -> rule.server.sockets.online(user.uid));

        click(a, R.id.keyboard_img);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        EditText input = keyboard.findViewById(R.id.keyboard_input_edt);
        input.setText("你好");
        keyboard.findViewById(R.id.keyboard_send_btn).performClick();
        // Sending from the keyboard dialog clears its input and appends "小明: 你好". The anchor gets
        // exactly one frame carrying the text.
        await(() -> input.getText().length() == 0 && lastMessage(a).equals("小明: 你好"));
        await(() -> anchorFrames.size() == 1 && anchorFrames.get(0).contains("你好"));

        ((EditText) a.findViewById(R.id.input_edt)).setText("嗨");
        ((EditText) a.findViewById(R.id.input_edt)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> lastMessage(a).equals("小明: 嗨"));

        // Text the anchor sends through the API arrives on the user's screen prefixed with the
        // anchor's nickname.
        rule.post(anchor, "api/Room.message/sendText", "room_id", room, "to_uid", user.uid, "message", "晚上好");
        await(() -> lastMessage(a).equals("小美: 晚上好"));
        ListView list = a.findViewById(R.id.message_rv);
        assertEquals(a.getResources().getColor(R.color.live_text), ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
        anchorPhone.closeBlocking();
        // ChatSessionManager is a singleton, and disconnecting ends its socket session after the
        // anchor's client has closed.
        ChatSessionManager.getInstance().disconnect();
    }

    /** The view of a dialog that the screen itself shows (screens of earlier tests may show theirs too). */
    private static <T extends View> T shown(VideoLiveWithFaceUActivity a, int id) {
        // Keeps only dialogs still showing that contain the view and whose base context is this
        // activity. Returns null when there is none, so awaiting on it works as a wait for the
        // dialog.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null
                && ((ContextWrapper) d.getContext()).getBaseContext() == a).findFirst().map(d -> d.<T>findViewById(id)).orElse(null);
    }

    private static String lastMessage(VideoLiveWithFaceUActivity a) {
        ListView list = a.findViewById(R.id.message_rv);
        int count = list.getAdapter().getCount();
        // Returns "" for an empty list; otherwise it builds the last row's view and reads its
        // text.
        return count == 0 ? "" : ((TextView) list.getAdapter().getView(count - 1, null, list)).getText().toString();
    }

    @Test
    public void followAndUnfollowFollowTheServersAnswerAndTheAnchorsWeChatIsOffered() throws Exception {
        anchor.info.put("wechat", "xiaomei");
        anchor.info.put("wechat_price", "50");
        VideoLiveWithFaceUActivity a = open("0");
        // A WeChat set on the anchor shows rlly_weixin once getWechatV2 has been served; the
        // anchor's recommend then opens a dialog showing the price of 50.
        await(() -> a.findViewById(R.id.rlly_weixin).getVisibility() == View.VISIBLE && rule.served("api/User.Info/getWechatV2"));
        rule.post(anchor, "api/Room.Wechat/recommend", "room_id", room, "to_uid", user.uid);
        await(() -> shown(a, android.R.id.message) != null);
        assertEquals("Ta的微信：50金币", ((TextView) shown(a, android.R.id.message)).getText().toString());
        assertEquals(R.mipmap.icon_live_un_attention, icon(a));
        click(a, R.id.follow_btn);
        // The icon changes only after the server answers, which is why each click is followed by
        // an await.
        await(() -> icon(a) == R.mipmap.icon_live_attention);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        click(a, R.id.follow_btn);
        await(() -> icon(a) == R.mipmap.icon_live_un_attention);
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowCoinsCountDownAndOfferDiscountPackagesThatStayUnpaid() throws Exception {
        user.info.put("coin", "125");
        user.info.put("first_charged", "1");
        VideoLiveWithFaceUActivity a = open("0");
        peerJoins();
        // With 125 coins the countdown shows. The loop ticks for up to 10 seconds until it reads
        // 120 seconds, where the discount offer lists three packages and rl_recharge stays gone.
        await(() -> text(a, R.id.tv_countdown).startsWith("通话倒计时"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.time_remain_layout).getVisibility());
        // The server takes coins for the real seconds since the call began, so the countdown may
        // start a little below 125; the offer comes at 120.
        for (int tick = 0; tick < 10 && !text(a, R.id.tv_countdown).equals("通话倒计时120秒"); tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        await(() -> shown(a, R.id.recharge_package_layout) != null && ((ViewGroup) shown(a, R.id.recharge_package_layout)).getChildCount() == 3);
        assertEquals(View.GONE, a.findViewById(R.id.rl_recharge).getVisibility());
        ((ViewGroup) shown(a, R.id.recharge_package_layout)).getChildAt(0).performClick();
        // Choosing a package ends without payment and shows the "订单未支付" toast.
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCallTakesTheCallersCoinsAsItGoesOnUntilTheGoldLackTipComes() throws Exception {
        user.info.put("coin", "62");
        VideoLiveWithFaceUActivity a = open("0");
        peerJoins();
        await(() -> a.findViewById(R.id.time_remain_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_gold_lack_tips).getVisibility());
        // Billing counts real seconds, so real sleeps go alongside the looper's idle time. After
        // at least 3 seconds the 62 coins fall to 59 or less; the extra 1.1 s before leaving
        // ensures leaving charges at least one more.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> a.findViewById(R.id.ll_gold_lack_tips).getVisibility() == View.VISIBLE);
        long left = Long.parseLong(String.valueOf(user.info.get("coin")));
        assertTrue(left <= 59);
        Thread.sleep(1100);
        click(a, R.id.exit_live_btn);
        await(() -> Long.parseLong(String.valueOf(user.info.get("coin"))) < left);
    }

    @Test
    public void almostNoCoinsShowTheGoldLackTipAndTheFirstChargeOffer() throws Exception {
        user.info.put("coin", "30");
        VideoLiveWithFaceUActivity a = open("0");
        peerJoins();
        // With 30 coins the gold-lack tip and the recharge offer appear at once.
        await(() -> a.findViewById(R.id.ll_gold_lack_tips).getVisibility() == View.VISIBLE);
        assertEquals("您的金币不足，请及时充值", text(a, R.id.gold_lack_tips_tv));
        await(() -> a.findViewById(R.id.rl_recharge).getVisibility() == View.VISIBLE);
        String time = text(a, R.id.tv_recharge_time);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The offer's countdown text goes down after 2 seconds of looper time; it is compared as a
        // string.
        assertTrue(text(a, R.id.tv_recharge_time).compareTo(time) < 0);
    }

    @Test
    public void giftsAreSentWithTheirEffectAndGuardsArePosted() throws Exception {
        GiftApi.of(rule.server).addGift("玫瑰", 10, "");
        VideoLiveWithFaceUActivity a = open("0");
        click(a, R.id.send_gift_img);
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewGroup gifts = panel.findViewById(R.id.ll_gifts);
        // The panel lists the single gift, and the message list stays hidden while the panel is
        // open.
        await(() -> gifts.getChildCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.message_rv).getVisibility());
        gifts.getChildAt(0).performClick();
        await(() -> !panel.isShowing());
        assertEquals("送出 玫瑰", text(a, R.id.gift_item_view));
        // Sending the 10-coin rose takes the user from 1000 to 990 coins.
        assertEquals("990", String.valueOf(user.info.get("coin")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.message_rv).getVisibility());

        click(a, R.id.iv_open_guard);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.open_guard_btn).performClick();
        // The guard value updates inside the gift panel that is still held; competing afterwards
        // is answered with the "你已是Ta的守护" toast.
        await(() -> "守护值：520".equals(((TextView) panel.findViewById(R.id.tv_conn)).getText().toString()));
        click(a, R.id.tv_compete_guard);
        await(() -> "你已是Ta的守护".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingEndsTheCallOnBothSides() throws Exception {
        VideoLiveWithFaceUActivity a = open("0");
        peerJoins();
        click(a, R.id.exit_live_btn);
        assertTrue(a.isFinishing());
        // Leaving removes the app's engine from the room, the peer sees the user go offline, and
        // the server receives the leave request.
        assertFalse(RtcEngine.members(room).contains(a.getLiveEngine()));
        assertTrue(peerEvents.contains("offline " + user.uid));
        await(() -> rule.served("api/Room.Live/leave"));

        VideoLiveWithFaceUActivity b = open("0");
        // A second call ends from the other side: a peer joins under uid 7 and leaves, and the
        // screen finishes.
        engine(b.getLiveEngine().getChannel(), new IRtcEngineEventHandler() {
        }, 7).leaveChannel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
    }

    @Test
    public void theServersLogFrameUploadsTheRtcLog() throws Exception {
        VideoLiveWithFaceUActivity a = open("0");
        // An "agora.log" frame makes the app upload its RTC log. The uploaded file's URL lands in
        // the user's agora_logs, and the file must contain the joinChannel line for this room and
        // user.
        rule.server.sockets.push(user.uid, "agora.log", "");
        await(() -> user.info.get("agora_logs") != null && !((List<?>) user.info.get("agora_logs")).isEmpty());
        String url = String.valueOf(((List<?>) user.info.get("agora_logs")).get(0));
        try (java.util.Scanner log = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            assertTrue(log.useDelimiter("\\A").next().contains("joinChannel " + room + " uid " + user.uid));
        }
    }
}
