/*
 * Robolectric tests of the one-to-one chat screen, run against the stub API and socket servers
 * held by ServerRule. Two accounts are made before each test. open() logs the first one in,
 * connects the shared chat session manager, starts the screen towards the second, and waits until
 * the socket server sees the user online and the profile request has been served. Tests then work
 * through helpers: they tap views and idle the main looper, search the view tree for shown text,
 * take the intents of started screens, and feed back album or camera results. Peer plays the other
 * account over its own socket, and close() tears down the controller each test builds.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.PopupWindow;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.ChatSessionManager;
import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiServer;
import stubserver.GiftApi;

@RunWith(RobolectricTestRunner.class)
public class FriendChatActivityTest {

    @Rule
    public ServerRule server = new ServerRule();
    private ApiServer.Account me;
    private ApiServer.Account bob;
    /**
     * Set by open() or directly by a test; close() uses it after every test, so each test must
     * build it.
     */
    private ActivityController<FriendChatActivity> controller;
    private FriendChatActivity chat;
    /**
     * Intent of the screen last matched by started(); tests read its extras or start the next
     * screen from it.
     */
    private Intent opened;

    /** The other side: its own socket connection, keeping the frames it gets. */
    private static class Peer extends WebSocketClient {
        /**
         * Filled on the socket client's own thread while the test thread reads it, so a
         * copy-on-write list is used.
         */
        final List<String> frames = new CopyOnWriteArrayList<>();

        Peer(String url, ApiServer.Account account) {
            // Authenticates by putting the account's token in the user_token query parameter.
            super(URI.create(url + "?user_token=" + account.token));
        }

        @Override
        public void onMessage(String message) {
            frames.add(message);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @Before
    public void signIn() {
        // Both accounts start with the value 100 that the paid tests count down from: 100 - 20 =
        // 80 after a burn picture and 100 - 30 = 70 after a burn video.
        me = LiveTesting.account(server.server, "Me", "100");
        bob = LiveTesting.account(server.server, "Bob", "100");
        // The history test expects this age to show as 25岁 in the profile header.
        bob.info.put("age", "25");
        // FileProvider keeps the roots it resolved first; each test has its own data directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Extra uids go in as the toNext list only when given, so tests without them send no such
     * extra.
     */
    private void open(String... next) throws Exception {
        LiveTesting.login(server.server, me);
        ChatSessionManager.getInstance().connect(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class)
                .putExtra("toUid", bob.uid).putExtra("to_nickname", "Bob");
        if (next.length > 0) {
            intent.putStringArrayListExtra("toNext", new ArrayList<>(Arrays.asList(next)));
        }
        controller = Robolectric.buildActivity(FriendChatActivity.class, intent).setup();
        chat = controller.get();
        // Waiting for both the socket and the profile answer keeps tests from acting before the
        // screen has loaded.
        ServerRule.await(() -> server.server.sockets.online(me.uid));
        ServerRule.await(() -> server.served("api/User.Info/getInfo"));
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals the given one; returns true
     * at the first match and false once every child has been checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean shows(String text) {
        // Runs pending main-looper tasks first so text posted from background answers is in the
        // views before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return shows(chat.getWindow().getDecorView(), text);
    }

    /** Whether the chat has started the screen (kept in opened), among the screens started since the last look. */
    private boolean started(Class<?> screen) {
        // Drains the queue of started screens. Intents that do not match are taken off and lost,
        // so any start can be matched by only one call.
        for (Intent next; (next = shadowOf(chat).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                opened = next;
                return true;
            }
        }
        return false;
    }

    /** Picks an empty file of that name with the bottom menu's album (item 4). */
    private void pickFromAlbum(String name) throws Exception {
        ((RecyclerView) chat.findViewById(R.id.friend_chat_bottom_rv)).getChildAt(4).performClick();
        // The album tap starts a screen for a result, and the test answers that request itself.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        File file = new File(chat.getCacheDir(), name);
        // The file is left empty, which the failure test relies on for a video with no readable
        // duration.
        new FileOutputStream(file).close();
        // Delivers RESULT_OK with the file's URI as if the picker had returned it.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Takes a 40x30 photo with the bottom menu's camera (item 3). */
    private void takePhoto() throws Exception {
        ((RecyclerView) chat.findViewById(R.id.friend_chat_bottom_rv)).getChildAt(3).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        // The camera result carries no data, so the 40x30 PNG is written to
        // RxGalleryFinalApi.fileImagePath before the empty result is delivered.
        try (OutputStream out = new FileOutputStream(RxGalleryFinalApi.fileImagePath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    private void click(int id) {
        chat.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyAndProfileShowThenASentTextReachesThePeerAndIsRead() throws Exception {
        // The peer writes first, so its greeting is history when the screen opens, and it has
        // accepted appointments for the header check.
        bob.info.put("accept_appointment", "接受");
        server.post(bob, "api/Room.message/sendText", "to_uid", me.uid, "message", "早上好");
        // The peer connects before open() so it receives the frame of the text sent below.
        Peer peer = new Peer(server.server.sockets.url(), bob);
        assertTrue(peer.connectBlocking());
        open();
        ServerRule.await(() -> shows("早上好") && shows("25岁") && shows("接受相亲"));
        chat.etInputContent.setText("你好");
        click(R.id.iv_send);
        ServerRule.await(() -> peer.frames.stream().anyMatch(f -> f.contains("你好")));
        // A sent text shows as unread until the peer sends message.read with this user as
        // from_uid; it then shows as read.
        ServerRule.await(() -> shows("未读"));
        peer.send("{\"type\":\"message.read\",\"data\":{\"from_uid\":\"" + me.uid + "\"}}");
        ServerRule.await(() -> shows("已读"));
        peer.closeBlocking();
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aWomanWritesAfterAnUnconnectedNotice() throws Exception {
        // A gender of 2 plus an unconnected-call notice pushed over the socket: that row must
        // arrive first, and the text sent after it must still show.
        me.info.put("gender", "2");
        open();
        server.server.sockets.send(me.uid, ApiServer.GSON.fromJson("{\"type\":\"message.send\",\"data\":{\"fromUser\":{\"uid\":\"" + bob.uid
                + "\"},\"toUser\":{\"uid\":\"" + me.uid + "\"},\"data\":{\"type\":\"unconnected\",\"msg\":\"未接通\",\"create_at\":\"1\"}}}", Map.class));
        RecyclerView rows = chat.findViewById(R.id.friend_chat_rv);
        ServerRule.await(() -> rows.getAdapter().getItemCount() > 0);
        chat.etInputContent.setText("你好");
        click(R.id.iv_send);
        ServerRule.await(() -> shows("你好"));
    }

    @Test
    public void anUnlockedAlbumPhotoOpensAtItsPlaceAmongTheUnlockedOnes() throws Exception {
        // Two album entries with status 0 and 1; the clicked second entry is the first one with
        // status 1, so the viewer must open at position 0.
        bob.info.put("album", Arrays.asList(Collections.singletonMap("album_status", "0"), Collections.singletonMap("album_status", "1")));
        open();
        RecyclerView album = chat.findViewById(R.id.recy_album);
        ServerRule.await(() -> album.getChildCount() == 2);
        album.getChildAt(1).performClick();
        assertTrue(started(PersonalPhotoViewActivity.class));
        assertEquals(0, opened.getIntExtra("position", -1));
    }

    @Test
    public void aGuestOpensTheQuickRepliesFromTheMenu() {
        // An empty token makes this a guest; the screen is built without open(), so there is no
        // login, socket or profile wait.
        UserPrefs.getInstance().put("user_token", "");
        controller = Robolectric.buildActivity(FriendChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class)
                .putExtra("toUid", bob.uid)).setup();
        chat = controller.get();
        ((RecyclerView) chat.findViewById(R.id.friend_chat_bottom_rv)).getChildAt(0).performClick();
        assertTrue(chat.findViewById(R.id.friend_chat_cyy_rl).isShown());
    }

    @Test
    public void anAnchorSeesTheNoticeAndGreetsWithAHelloPhrase() throws Exception {
        // A user_type of 1 shows the hello phrases and the notice; tapping phrase 1 must send that
        // phrase and hide the phrase list.
        me.info.put("user_type", "1");
        open();
        ServerRule.await(() -> shows("在吗？想和你聊聊天") && shows("文明聊天，谨防诈骗"));
        RecyclerView phrases = chat.findViewById(R.id.recy_hellolanguage);
        phrases.getChildAt(1).performClick();
        ServerRule.await(() -> server.server.chat.messagesTo(bob.uid).toString().contains("在吗？想和你聊聊天"));
        assertEquals(View.GONE, phrases.getVisibility());
    }

    @Test
    public void followBlacklistIntimacyGiftAndVideoCall() throws Exception {
        // One gift priced 10 is added, and camera and audio are granted for the video call at the
        // end.
        GiftApi.of(server.server).addGift("玫瑰", 10, "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open();
        click(R.id.tv_follow);
        ServerRule.await(() -> server.served("api/User.Attention/add"));
        // The first item of the report dialog followed by the positive button blacklists the peer.
        click(R.id.lnly_report);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the main-looper tasks due within the next second before the intimacy tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.rl_intimacy);
        assertTrue(started(IntimImprintActivity.class));
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        // Bottom menu item 2 opens the gift dialog, whose single gift is sent with id 1 and shows
        // in the chat list; item 1 then makes the call request.
        menu.getChildAt(2).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_gifts) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_gifts)).getChildCount() == 1);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_gifts)).getChildAt(0).performClick();
        ServerRule.await(() -> server.server.chat.messagesTo(bob.uid).toString().contains("gift_id=1"));
        ServerRule.await(() -> shows(chat.findViewById(R.id.friend_chat_rv), "送出 玫瑰"));
        menu.getChildAt(1).performClick();
        ServerRule.await(() -> server.served("api/Room.Live/call"));
    }

    @Test
    public void withoutCouponsTheFreeCallHidesAndAHeldVoiceIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        // With no coupon_list on the account, the free-call button is expected to be hidden.
        ServerRule.await(() -> chat.findViewById(R.id.tv_free_call).getVisibility() == View.GONE);
        View hold = chat.findViewById(R.id.tv_send_voice);
        // A press slid up off the button is cancelled; the next press is sent.
        chat.onTouch(hold, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chat.onTouch(hold, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, -1000, 0));
        chat.onTouch(hold, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, -1000, 0));
        chat.onTouch(hold, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The device's recorder writes the file; the test's writes none.
        new FileOutputStream((String) ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "audioRecorder"), "filePath")).close();
        // Advancing the clock 2 s before the release gives the voice_time=2 checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chat.onTouch(hold, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ServerRule.await(() -> server.server.chat.messagesTo(bob.uid).toString().contains("voice_time=2"));
    }

    @Test
    public void anAlbumPictureGoesToBurnAfterReadAndAReceivedOneIsPaidForAndOpened() throws Exception {
        // The peer sends a burn picture priced 20 before open(), so it is the last history row.
        server.post(bob, "api/Room.Message/sendBurnImageV2", "to_uid", me.uid, "image_url", "http://127.0.0.1/p.png", "coin", "20");
        // Signed in with the phone-code login: the album goes through MediaSelector.
        me.info.put("coupon_list", new ArrayList<>(Collections.nCopies(2, Collections.singletonMap("id", "1"))));
        open();
        // Two coupons show as a remaining count of 2.
        ServerRule.await(() -> shows("剩余2张"));
        pickFromAlbum("a.png");
        // The picked album file is handed to BurnAfterActivity.
        assertTrue(started(BurnAfterActivity.class));
        RecyclerView rows = chat.findViewById(R.id.friend_chat_rv);
        ServerRule.await(() -> rows.getChildCount() > 0);
        // Tapping the received burn picture asks for payment; confirming opens the viewer and
        // leaves 100 - 20 = 80.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.content).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> started(BigPictureV2Activity.class));
        assertEquals("80", String.valueOf(me.info.get("coin")));
        // The viewer is started from the captured intent and is expected to have finished by
        // itself after 5 s of looper time.
        BigPictureV2Activity viewer = Robolectric.buildActivity(BigPictureV2Activity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(viewer.isFinishing());
        Dialog paid = ShadowDialog.getLatestDialog();
        // Each poll taps the row again until the burned toast appears; the latest dialog must
        // still be the paid one, so no second payment is offered.
        ServerRule.await(() -> {
            rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.content).performClick();
            return "图片已经焚烧, 无法继续查看".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(paid, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aQuickReplyPictureIsChosenFromThePanelAndSent() throws Exception {
        // One text reply and one picture reply; the picture tab lists only the picture, whose URL
        // and 40x30 size must reach the sent message.
        server.server.chat.addQuickReply(me.uid, "1", "text", "晚上好");
        server.server.chat.addQuickReply(me.uid, "2", "picUrl", "http://127.0.0.1/q.png", "width", "40", "height", "30");
        open();
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        menu.getChildAt(0).performClick();
        assertTrue(chat.findViewById(R.id.friend_chat_cyy_rl).isShown());
        click(R.id.tv_cyy_pic);
        RecyclerView replies = chat.findViewById(R.id.rv_cyy);
        ServerRule.await(() -> replies.getAdapter().getItemCount() == 1 && replies.getChildCount() == 1);
        replies.getChildAt(0).performClick();
        click(R.id.iv_send);
        ServerRule.await(() -> server.server.chat.messagesTo(bob.uid).toString()
                .contains("image_url=http://127.0.0.1/q.png, image_width=40, image_height=30"));
    }

    @Test
    public void aNewContactIsGreetedFromThePopupAndInputStaysBlocked() throws Exception {
        // A user_type of 2 with no exchange yet: the greet list is fetched and shown in a popup
        // while the input hint stays the default.
        me.info.put("user_type", "2");
        open();
        ServerRule.await(() -> server.served("api/room.greet/listsv2"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ServerRule.await(() -> shows(popup.getContentView(), "你好呀，可以认识一下吗？"));
        assertEquals(chat.getString(R.string.et_input_hint_text), chat.etInputContent.getHint().toString());
        // Sending from the popup delivers the greeting; the wait then needs the popup closed and
        // exactly two contact-status requests in the server log.
        popup.getContentView().findViewById(R.id.tv_send).performClick();
        ServerRule.await(() -> server.server.chat.messagesTo(bob.uid).toString().contains("你好呀，可以认识一下吗？"));
        ServerRule.await(() -> !popup.isShowing() && server.server.received().stream()
                .filter(q -> q.path.equals("api/Room.Message/getContactStatus")).count() == 2);
    }

    @Test
    public void aTextThatFailedIsResentFromItsMarkOnRowZeroAndShownOnce() throws Exception {
        me.info.put("user_type", "2");
        // The peer blocks this user around the send so the stored text is marked failed, then
        // unblocks so a resend can go through.
        server.post(bob, "api/User.Black/add", "to_uid", me.uid);
        server.post(me, "api/Room.message/sendText", "to_uid", bob.uid, "message", "在吗");
        server.post(bob, "api/User.Black/del", "to_uid", me.uid);
        Peer peer = new Peer(server.server.sockets.url(), bob);
        assertTrue(peer.connectBlocking());
        open();
        RecyclerView rows = chat.findViewById(R.id.friend_chat_rv);
        // Only row 0 exists, and it shows the fail mark; tapping that mark resends the text.
        ServerRule.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.iv_fail).isShown());
        rows.getChildAt(0).findViewById(R.id.iv_fail).performClick();
        ServerRule.await(() -> peer.frames.stream().anyMatch(f -> f.contains("在吗")) && !shows(rows, "未读"));
        // The pause gives any extra row time to appear before the count, so a resend that added a
        // second item would fail the check for one.
        Thread.sleep(300);
        ServerRule.await(() -> !rows.getChildAt(0).findViewById(R.id.iv_fail).isShown());
        assertEquals(1, rows.getAdapter().getItemCount());
        peer.closeBlocking();
    }

    @Test
    public void aPictureThatFailedIsResentWithItsOwnWidthAndHeight() throws Exception {
        me.info.put("user_type", "2");
        server.post(bob, "api/User.Black/add", "to_uid", me.uid);
        // Same blocked-send setup for a 40x30 picture.
        server.post(me, "api/Room.message/sendImage", "to_uid", bob.uid, "image_url", "http://127.0.0.1/w.png", "image_width", "40", "image_height", "30");
        server.post(bob, "api/User.Black/del", "to_uid", me.uid);
        open();
        RecyclerView rows = chat.findViewById(R.id.friend_chat_rv);
        ServerRule.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.iv_fail).isShown());
        rows.getChildAt(0).findViewById(R.id.iv_fail).performClick();
        // The resend must carry a message_id and the picture's own 40 and 30; the path is compared
        // ignoring case.
        ServerRule.await(() -> server.server.received().stream().anyMatch(q -> q.path.equalsIgnoreCase("api/Room.message/sendImage")
                && q.params.containsKey("message_id") && "40".equals(q.params.get("image_width")) && "30".equals(q.params.get("image_height"))));
    }

    @Test
    public void onceThePeerHasWrittenTheHistoryLoadsAndPullingDownLoadsTheOlderPage() throws Exception {
        me.info.put("user_type", "2");
        // 21 texts from the peer: the first page holds the newest 20, ending at m21, and pulling
        // down loads the remaining older one, m1, at the top.
        for (int i = 1; i <= 21; i++) {
            server.post(bob, "api/Room.message/sendText", "to_uid", me.uid, "message", "m" + i);
        }
        open();
        RecyclerView rows = chat.findViewById(R.id.friend_chat_rv);
        ServerRule.await(() -> shows("m21") && rows.getAdapter().getItemCount() == 20);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) chat.findViewById(R.id.refreshLayout)).autoRefresh();
        ServerRule.await(() -> rows.getAdapter().getItemCount() == 21);
        rows.scrollToPosition(0);
        assertTrue(shows("m1"));
    }

    @Test
    public void aReceivedVoiceIsPlayedAndMarkedAndAReceivedBurnVideoIsPaidForAndPlayed() throws Exception {
        me.info.put("user_type", "2");
        // A burn video priced 30 sits in history; the voice URL gets a 1000 ms duration so its
        // playback completes within the 2 s idled below.
        server.post(bob, "api/Room.Message/sendBurnVideo", "to_uid", me.uid, "video_url", "http://127.0.0.1/v.mp4", "video_time", "5", "coin", "30");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/v.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        open();
        RecyclerView rows = chat.findViewById(R.id.friend_chat_rv);
        ServerRule.await(() -> rows.getAdapter().getItemCount() == 1);
        // The voice arrives live.
        server.post(bob, "api/Room.message/sendVoice", "to_uid", me.uid, "voice_url", "http://127.0.0.1/v.amr", "voice_time", "1");
        // The list lays the rows out a frame later.
        ServerRule.await(() -> {
            // Each poll advances the clock 100 ms so the layout pass can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows.getChildCount() == 2;
        });
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.rl_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second message stored for this user, the voice, must then have status=1.
        ServerRule.await(() -> server.server.chat.messagesTo(me.uid).get(1).toString().contains("status=1}"));
        // The second-to-last row is the burn video; paying opens the player and leaves 100 - 30 =
        // 70.
        rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.content).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.await(() -> started(VideoPlayV2Activity.class));
        assertEquals("70", String.valueOf(me.info.get("coin")));
    }

    @Test
    public void aCameraPhotoIsSentAsAPictureAndNextOpensTheQueuedUser() throws Exception {
        ApiServer.Account carol = LiveTesting.account(server.server, "Carol", "100");
        // The queue holds the current peer and then another user. After the photo, the next button
        // must open the other user with toNext cut down to that one uid, and this screen must
        // finish.
        open(bob.uid, carol.uid);
        takePhoto();
        ServerRule.await(() -> server.server.chat.messagesTo(bob.uid).toString().contains("type=image"));
        ServerRule.await(() -> chat.findViewById(R.id.iv_next).isShown());
        click(R.id.iv_next);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(carol.uid, next.getStringExtra("toUid"));
        assertEquals(Arrays.asList(carol.uid), next.getStringArrayListExtra("toNext"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aVideoWithoutDurationAndACameraPhotoAndAVoiceThatFailToUploadEndTheLoadingAndSaySo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        // An empty v.mp4 has no readable duration, so the video is refused with a toast and the
        // loading dialog closes.
        pickFromAlbum("v.mp4");
        ServerRule.await(() -> "视频读取失败，请重新选择!".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // The storage is out of reach.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The port comes from a socket that is closed at the end of this block, so the API
            // base points at a port freed just before.
            AppConfig.getInstance().put("api_base", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        takePhoto();
        ServerRule.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Clears the toast so the voice wait cannot be met by the photo's failure toast.
        ShadowToast.reset();
        View hold = chat.findViewById(R.id.tv_send_voice);
        chat.onTouch(hold, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        new FileOutputStream((String) ReflectionHelpers.getField(ReflectionHelpers.getField(chat, "audioRecorder"), "filePath")).close();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        chat.onTouch(hold, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ServerRule.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
    }
}
