/*
 * Drives the home screen against the stub server through socket frames, EventBus posts, clicks and
 * server config, then waits for what the screen shows or starts. Every test signs an account in
 * through stored prefs in @Before; most also log in by phone code, which stores the profile the
 * home screen reads, and the lobby-call tests compare the two ways. launch() builds the activity
 * through a controller that close() destroys after the test, so each test must call launch.
 * Started intents come from the activity's shadow: peek waits without consuming, while get
 * consumes, so later checks see only intents started after.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.UserPrefs;

import com.google.gson.Gson;
import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.EventBusBean;
import com.obsavex.ksk.bean.MatchSuccessInfo;
import com.obsavex.ksk.fragment.EntertainmentFragment;
import com.obsavex.ksk.fragment.MatchFragment;
import com.obsavex.ksk.fragment.MessageListV2Fragment;
import com.obsavex.ksk.fragment.MineFragment;
import com.obsavex.ksk.fragment.NearbyUserV2Fragment;
import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.ksk.utils.FloatingCallWindow;
import com.obsavex.ksk.utils.LotteryDialog;
import com.obsavex.ksk.view.UpgradeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.ApiServer;
import stubserver.GiftApi;
import stubserver.LoginApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    private ApiServer.Account me;
    private ApiServer.Account bob;
    /**
     * Set by launch and read by close.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void signIn() {
        me = LiveTesting.account(server.server, "Me", "0");
        bob = LiveTesting.account(server.server, "Bob", "0");
        // Stores uid and token only, so a test that skips the phone-code login still has a
        // session.
        LiveTesting.signIn(me);
    }

    private MainActivity launch() {
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        // Drives the activity to destroy so nothing it started outlives its test.
        controller.pause().stop().destroy();
    }

    /**
     * Takes alternating keys and values: an odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps its last value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void launchShowsUnreadBadgeClaimsRedPackSwitchesTabsAndBackTwiceGoesHome() throws Exception {
        me.info.put("red_pack_delay", "0");
        // Three unread greetings; nCopies puts the same map object in the list three times.
        List<Map<String, Object>> unread = new ArrayList<>(Collections.nCopies(3, map("kind", "greet", "read", false)));
        me.info.put("messages", unread);
        bob.info.put("avatar", "http://a/b.png");
        // One text from the second account before login; with the three greetings the badge must
        // read 3 + 1 = 4.
        server.post(bob, "api/Room.message/sendText", "to_uid", me.uid, "message", "hi");
        LiveTesting.login(server.server, me);
        MainActivity home = launch();
        ViewGroup messageTab = home.findViewById(R.id.message_check_layout);
        // The unread count is the last child of the message tab layout.
        ServerRule.await(() -> "4".equals(((TextView) messageTab.getChildAt(messageTab.getChildCount() - 1)).getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_last_avatar).getVisibility());
        // Tapping the last sender's avatar switches to the message tab.
        home.findViewById(R.id.last_avatar_bg).performClick();
        assertTrue(home.rbMessage.isChecked() && messageTab.getVisibility() == View.VISIBLE);
        // the mine tab opens the red pack once the banner shows it
        ServerRule.await(() -> home.findViewById(R.id.iv_red_pack_icon) != null);
        home.rbMy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_red_pack_receive).performClick();
        ServerRule.await(() -> "领取成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The first back press starts nothing; only the second starts an intent with the home
        // category.
        home.onBackPressed();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void socketEventsOpenTheCallScreensAndAChatMessageNotifiesAndOpensTheChat() throws Exception {
        // User type "2" is the type for which a live.call frame starts the answer screen here.
        me.info.put("user_type", "2");
        LiveTesting.login(server.server, me);
        MainActivity home = launch();
        ServerRule.await(() -> server.server.sockets.online(me.uid));
        Map<String, Object> from = map("uid", bob.uid, "nickname", "Bob", "avatar", "");
        // A call frame carries data.callId, fromUser and toUser.
        server.server.sockets.push(me.uid, "live.call", map("data", map("callId", "7"), "fromUser", from, "toUser", map("uid", me.uid)));
        // peek waits without consuming, so the following get takes exactly this intent.
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent ringing = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveCallAnswerActivity.class.getName(), ringing.getComponent().getClassName());
        // live.create_by_home_call with a room id starts the user's call screen.
        server.server.sockets.push(me.uid, "live.create_by_home_call", map("data", map("roomId", "r1", "roomType", "0"), "fromUser", from));
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(VideoLiveWithFaceUActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs dry, no second call screen has been started.
        assertEquals("the call screen opens once", null, shadowOf(home).getNextStartedActivity());
        // a second call while the answer page is open opens no other answer page
        Robolectric.buildActivity(LiveCallAnswerActivity.class, ringing).setup();
        server.server.sockets.push(me.uid, "live.call", map("data", map("callId", "8"), "fromUser", from, "toUser", map("uid", me.uid)));
        server.server.sockets.push(me.uid, "message.send", map("data", map("type", "text", "msg", "hello"), "fromUser", from));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, the one for the chat text; the second call posted none.
        ServerRule.await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        // Sending the notification's PendingIntent starts the chat with the sender's uid as toUid.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.uid, chat.getStringExtra("toUid"));
        // Nothing is left queued, so call "8" started no second answer page.
        assertEquals("no second answer page", null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeFramesShowLotteryReadPackAndGiftPanelAndTheSocketReconnectsOrCloses() throws Exception {
        // One readable pack keyed by reward id "5", worth 10 coins.
        me.info.put("read_packs", map("5", map("reward_id", "5", "title", "Read", "content", "+10", "coin", "10")));
        LiveTesting.login(server.server, me);
        MainActivity home = launch();
        ServerRule.await(() -> server.server.sockets.online(me.uid));
        server.server.sockets.push(me.uid, "home.lottery", map("url", "u"));
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog);
        server.server.sockets.push(me.uid, "moments.reward", map("reward_id", "5"));
        // The first reward frame for id 5 shows an alert titled "Read"; the second frame for the
        // same id only toasts "奖励已领取".
        ServerRule.await(() -> "Read".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        server.server.sockets.push(me.uid, "moments.reward", map("reward_id", "5"));
        ServerRule.await(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        server.server.sockets.push(me.uid, "gift.week_star", map("toUid", bob.uid));
        // The week-star panel is the dialog that holds tv_coin.
        ServerRule.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin) != null);
        // The server drops the socket; the test first waits to see it offline.
        server.server.sockets.drop(me.uid);
        ServerRule.await(() -> !server.server.sockets.online(me.uid));
        // Advances the main looper's fake clock by a second on each poll, so a delayed reconnect
        // can run, until the account is online again.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return server.server.sockets.online(me.uid);
        });
        // After a close_wbsocket frame the account must stay offline.
        server.server.sockets.push(me.uid, "close_wbsocket", map());
        ServerRule.await(() -> !server.server.sockets.online(me.uid));
    }

    /** Logs in by phone code and opens the week-star gift panel the server's frame asks for. */
    private Dialog weekStarPanel() throws Exception {
        // Set before the phone login so the login stores 88 as the balance the panel shows.
        me.info.put("coin", "88");
        LiveTesting.login(server.server, me);
        MainActivity home = launch();
        ServerRule.await(() -> server.server.sockets.online(me.uid));
        server.server.sockets.push(me.uid, "gift.week_star", map("toUid", bob.uid));
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        // The dialog wraps the home activity as its base context.
        assertEquals(home, ((ContextWrapper) panel.getContext()).getBaseContext());
        return panel;
    }

    @Test
    public void theWeekStarPanelShowsTheBalanceThePhoneLoginStored() throws Exception {
        assertEquals("88", ((TextView) weekStarPanel().findViewById(R.id.tv_coin)).getText().toString());
    }

    @Test
    public void aGiftFromTheWeekStarPanelIsPaidAndThePanelCloses() throws Exception {
        // A 10-coin gift: 88 - 10 = 78 on the server and in coinNum.
        GiftApi.of(server.server).addGift("玫瑰", 10, "");
        Dialog panel = weekStarPanel();
        ViewGroup gifts = panel.findViewById(R.id.ll_gifts);
        ServerRule.await(() -> gifts.getChildCount() == 1);
        gifts.getChildAt(0).performClick();
        // Paying closes the panel, so the balance checks below run after the payment.
        ServerRule.await(() -> !panel.isShowing());
        assertEquals("78", String.valueOf(me.info.get("coin")));
        assertEquals("78", UserPrefs.getInstance().getString("coinNum", ""));
    }

    @Test
    public void cancelHidesTheFloatingCallAndACustomerServiceMessageOpensCustomerService() throws Exception {
        me.info.put("user_type", "1");
        LiveTesting.login(server.server, me);
        // Overlays are allowed, and the singleton window is reset so it is created against this
        // test's activity.
        ShadowSettings.setCanDrawOverlays(true);
        ReflectionHelpers.setStaticField(FloatingCallWindow.class, "instance", null);
        MainActivity home = launch();
        // Waits for the customeService config, because the sender below must match it.
        ServerRule.await(() -> server.server.sockets.online(me.uid) && !AppConfig.getInstance().getString("customeService", "").isEmpty());
        Map<String, Object> from = map("uid", bob.uid, "nickname", "Bob", "avatar", "");
        Map<String, Object> service = map("uid", LoginApi.of(server.server).config.get("customeService"), "nickname", "客服", "avatar", "");
        // For user type "1" this call shows the floating window, and home.cancel hides it again.
        server.server.sockets.push(me.uid, "live.call", map("data", map("callId", "7"), "fromUser", from, "toUser", map("uid", me.uid)));
        ServerRule.await(() -> FloatingCallWindow.getInstance(home).isShowing);
        server.server.sockets.push(me.uid, "home.cancel", map());
        ServerRule.await(() -> !FloatingCallWindow.getInstance(home).isShowing);
        // The sender's uid equals the configured customeService uid, so the notification leads to
        // customer service instead of a chat.
        server.server.sockets.push(me.uid, "message.send", map("data", map("type", "text", "msg", "hi"), "fromUser", service));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        ServerRule.await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(CustomerServiceAssistantActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabEventsSwitchTabsAndTheCouponBadgeCounts() throws Exception {
        me.info.put("user_type", "1");
        LiveTesting.login(server.server, me);
        // Set after login and before launch; two coupons make the match badge "2".
        me.info.put("coupon_list", new ArrayList<>(Collections.nCopies(2, map("id", "1"))));
        MainActivity home = launch();
        ViewGroup matchTab = home.findViewById(R.id.match_check_layout);
        // The count is the view just after redDotMatch in the match tab.
        TextView badge = (TextView) matchTab.getChildAt(matchTab.indexOfChild(home.redDotMatch) + 1);
        ServerRule.await(() -> "2".equals(badge.getText().toString()));
        me.info.put("coupon_list", new ArrayList<>(Collections.nCopies(3, map("id", "1"))));
        // Gson reads this relaxed JSON into an EventBusBean whose message makes the screen fetch
        // the count again, now 3.
        EventBus.getDefault().post(new Gson().fromJson("{message:'refreshCouponCount'}", EventBusBean.class));
        ServerRule.await(() -> "3".equals(badge.getText().toString()));
        // Paired by index with the fragment type that must be visible after each event; two events
        // lead to tabs reached earlier in the loop.
        String[] events = {"to_home_message", "to_home_match", "to_home_moment", "to_home_home", "guide_new_user_match_tag", "show_game_fragment_tag"};
        Class<?>[] tabs = {MessageListV2Fragment.class, MatchFragment.class, EntertainmentFragment.class, NearbyUserV2Fragment.class, MatchFragment.class, EntertainmentFragment.class};
        for (int i = 0; i < events.length; i++) {
            EventBus.getDefault().post(events[i]);
            shadowOf(Looper.getMainLooper()).idle();
            Class<?> tab = tabs[i];
            assertTrue(events[i], home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> tab.isInstance(f) && f.isVisible()));
        }
    }

    @Test
    public void aUserNotSignedInByPhoneGetsTheConfiguredLobbyCallAndARecommendedInvite() throws Exception {
        // Two pop entries with show_incoming_calls "2"; this account has no phone login, only the
        // prefs session.
        LoginApi.of(server.server).config.put("pop_configuration_multistage_listv2", Arrays.asList(
                map("class_name", "MainActivity0", "show_incoming_calls", "2"),
                map("class_name", "NearbyUserFragment_NearbyLabel", "show_incoming_calls", "2")));
        MainActivity home = launch();
        ServerRule.await(() -> server.server.sockets.online(me.uid) && AppConfig.getInstance().get("pop_configuration_multistage_listv2", null) != null);
        Map<String, Object> from = map("uid", bob.uid, "nickname", "Bob", "avatar", "http://a/b.png");
        // home.call carries the same data.callId, fromUser and toUser shape as live.call.
        server.server.sockets.push(me.uid, "home.call", map("data", map("callId", "1234567890"), "fromUser", from, "toUser", map("uid", me.uid)));
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent ringing = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveCallAnswerActivity.class.getName(), ringing.getComponent().getClassName());
        LiveCallAnswerActivity answer = Robolectric.buildActivity(LiveCallAnswerActivity.class, ringing).setup().get();
        answer.findViewById(R.id.tv_call_answer).performClick();
        Intent[] started = new Intent[1];
        // Consumes started intents until the anchor's call screen turns up, skipping any others
        // started meanwhile.
        ServerRule.await(() -> {
            started[0] = shadowOf(home).getNextStartedActivity();
            return started[0] != null && VideoLiveWithFaceUAnchorActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        assertTrue(answer.isFinishing());
        Intent call = started[0];
        // The call id of the home.call frame becomes the room id in matchInfo.
        assertEquals("1234567890", ((MatchSuccessInfo) call.getSerializableExtra("matchInfo")).getData().getRoomId());
        assertEquals(bob.uid, ((MatchSuccessInfo) call.getSerializableExtra("matchInfo")).getFromUser().getUid());
        // Zero delay so the recommended invite starts right away.
        ReflectionHelpers.setField(home, "inviteDelaySeconds", 0);
        server.server.sockets.push(me.uid, "home.recommend", map("fromUser", from, "data", map("image_url", "http://a/i.png", "video_url", "http://a/v.mp4")));
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent invite = shadowOf(home).getNextStartedActivity();
        assertEquals(FakeInviteActivity.class.getName(), invite.getComponent().getClassName());
        // The sender's avatar gets the resize suffix with h_150 appended.
        assertEquals("http://a/b.png?x-oss-process=image/resize,h_150", invite.getStringExtra("fromuser_avatar"));
        assertEquals(bob.uid, invite.getStringExtra("fromuser_invite_form_touid"));
    }

    @Test
    public void aUserSignedInByPhoneGetsNoLobbyCallPopUp() throws Exception {
        LoginApi.of(server.server).config.put("pop_configuration_multistage_listv2", Arrays.asList(map("class_name", "MainActivity0", "show_incoming_calls", "2")));
        LiveTesting.login(server.server, me);
        MainActivity home = launch();
        // Same pop config, but this account logged in by phone code.
        ServerRule.await(() -> server.server.sockets.online(me.uid) && AppConfig.getInstance().get("pop_configuration_multistage_listv2", null) != null);
        server.server.sockets.push(me.uid, "home.call", map("data", map("callId", "1234567890"), "fromUser", map("uid", bob.uid), "toUser", map("uid", me.uid)));
        server.server.sockets.push(me.uid, "home.lottery", map("url", "u"));
        // The lottery dialog appears only once frames after home.call have been handled, so the
        // empty queue afterwards shows home.call started nothing.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof LotteryDialog);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Uploads "new version" as Base64 under the key the download URL below points to.
        server.post(me, "api/Upload.Oss/put", "key", "ksk-2.apk", "file", Base64.getEncoder().encodeToString("new version".getBytes("UTF-8")));
        // version_code "2" makes the screen offer the upgrade from that URL.
        LoginApi.of(server.server).config.put("upgrade", map("version_code", "2", "download_url", server.server.baseUrl() + "api/Upload.Oss/get?key=ksk-2.apk"));
        // FileProvider keeps the roots it resolved first; each test has its own data directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        MainActivity home = launch();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog && ShadowDialog.getLatestDialog().isShowing());
        ((UpgradeDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app first asks for the unknown-sources setting and waits for its result.
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // Granting RESULT_OK lets the install intent follow.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(home).getNextStartedActivity();
        // Skips started intents until the ACTION_VIEW one that opens the downloaded file.
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(home).getNextStartedActivity();
        }
        // Left open: closing a provider's stream needs java.io opened to Robolectric.
        InputStream in = home.getContentResolver().openInputStream(install.getData());
        // The \A delimiter makes next() return the whole stream as one token.
        assertEquals("new version", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void aNewUserIsRemindedToMatchAndTheReminderOpensTheMatchTab() throws Exception {
        // Novice pop entry "1" with guide_status "0" marks a new user.
        LoginApi.of(server.server).config.put("novice_pop_list", Arrays.asList("1"));
        me.info.put("guide_status", "0");
        LiveTesting.login(server.server, me);
        MainActivity home = launch();
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Advances fake time a second per poll until notification id 1 is posted.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(manager).getNotification(1) != null;
        });
        assertEquals(home.getString(R.string.try_video_text), shadowOf(shadowOf(manager).getNotification(1)).getContentText().toString());
        shadowOf(manager).getNotification(1).contentIntent.send();
        // Sending that notification's intent checks the match tab.
        ServerRule.await(() -> home.rbMatch.isChecked());
    }
}
