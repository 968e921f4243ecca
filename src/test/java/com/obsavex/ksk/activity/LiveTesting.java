package com.obsavex.ksk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.obsavex.kskhx.ChatSessionManager;
import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.majiabao.login.activity.VestLoginPhoneActivity;
import com.obsavex.majiabao.view.VerifyCodeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

import stubserver.ApiServer;
import stubserver.LoginApi;

/** Signs the sides of a call in and takes a call from the chat's button or the answer screen to the call screen. */
final class LiveTesting {

    private static final AtomicInteger PHONES = new AtomicInteger();

    static ApiServer.Account account(ApiServer server, String nickname, String coin) {
        ApiServer.Account account = server.createAccount(String.format("138%08d", PHONES.incrementAndGet()));
        account.info.put("nickname", nickname);
        account.info.put("coin", coin);
        return account;
    }

    /** A session whose token came from elsewhere, not from the phone-code login. */
    static void signIn(ApiServer.Account me) {
        UserPrefs.getInstance().put("user_uid", me.uid);
        UserPrefs.getInstance().put("user_token", me.token);
    }

    /** Logs in with the code the server sent the account's phone; returns the screen the login opens next. */
    static Intent login(ApiServer server, ApiServer.Account me) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VestLoginPhoneActivity.class).putExtra("phone_login", me.phone);
        VestLoginPhoneActivity screen = Robolectric.buildActivity(VestLoginPhoneActivity.class, intent).setup().get();
        ServerRule.await(() -> LoginApi.of(server).sentCode(me.phone) != null);
        ((VerifyCodeView) screen.findViewById(com.obsavex.majiabao.R.id.verify_code_view)).getEditText()
                .setText(LoginApi.of(server).sentCode(me.phone));
        ServerRule.await(screen::isFinishing);
        return shadowOf(screen).getNextStartedActivity(); // taken here: the caller builds it if it needs it
    }

    /** Logs in and opens the home screen, which connects the socket and saves the profile (user type, coins). */
    static MainActivity home(ServerRule rule, ApiServer.Account me) throws Exception {
        ChatSessionManager.getInstance().disconnect();
        login(rule.server, me);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.await(() -> rule.server.sockets.online(me.uid)
                && String.valueOf(me.info.get("user_type")).equals(UserPrefs.getInstance().getString("userType", "")));
        return home;
    }

    /** The caller taps 视频 in the chat toward the other user: the home screen opens the invite screen. */
    static InviteCallActivity invite(ServerRule rule, ApiServer.Account me, ApiServer.Account other) throws Exception {
        me.info.put("user_type", "2");
        home(rule, me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class).putExtra("toUid", other.uid);
        FriendChatActivity chat = Robolectric.buildActivity(FriendChatActivity.class, intent).setup().get();
        RecyclerView menu = chat.findViewById(R.id.friend_chat_bottom_rv);
        ServerRule.await(() -> menu.getChildCount() > 1);
        menu.getChildAt(1).performClick();
        return started(InviteCallActivity.class);
    }

    /** The other side's device answers the call: the invite screen opens the user's call screen. */
    static VideoLiveWithFaceUActivity call(ServerRule rule, ApiServer.Account me, ApiServer.Account other) throws Exception {
        InviteCallActivity invite = invite(rule, me, other);
        rule.post(other, "api/Room.Live/agree", "call_id", invite.bean.getData().getCallId());
        return started(VideoLiveWithFaceUActivity.class);
    }

    /** The other side's device calls: the home screen opens the answer screen. */
    static LiveCallAnswerActivity ring(ServerRule rule, ApiServer.Account me, ApiServer.Account other) throws Exception {
        me.info.put("user_type", "1");
        home(rule, me);
        rule.post(other, "api/Room.Live/call", "to_uid", me.uid, "room_type", "0");
        return started(LiveCallAnswerActivity.class);
    }

    /** The anchor answers on the answer screen and gets the anchor's call screen. */
    static VideoLiveWithFaceUAnchorActivity answer(ServerRule rule, ApiServer.Account me, ApiServer.Account other) throws Exception {
        click(ring(rule, me, other), R.id.tv_call_answer);
        return started(VideoLiveWithFaceUAnchorActivity.class);
    }

    /** Builds the screen the app starts next (started intents are recorded app-wide). */
    static <T extends Activity> T started(Class<T> screen) throws Exception {
        Intent[] found = new Intent[1];
        ServerRule.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        T activity = Robolectric.buildActivity(screen, found[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
