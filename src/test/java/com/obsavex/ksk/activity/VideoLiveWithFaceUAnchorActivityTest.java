/*
 * Drives the anchor's side of a live video call against the stub API server. The anchor answers a
 * call from a user, and a second RTC engine joins the same channel under the user's uid, recording
 * that side's events. Each control on the anchor's screen is then tapped in turn and checked, both
 * on the screen and through the events the user's engine saw. ServerRule gives every test its own
 * server, and the chat session is disconnected after each test.
 */
package com.obsavex.ksk.activity;

import static com.obsavex.ksk.activity.LiveTesting.account;
import static com.obsavex.ksk.activity.LiveTesting.click;
import static com.obsavex.ksk.testing.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.obsavex.kskhx.ChatSessionManager;

import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;

import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveWithFaceUAnchorActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void disconnect() {
        // The chat session is a singleton, so it is disconnected here so that its connection does
        // not reach into the next test.
        ChatSessionManager.getInstance().disconnect();
    }

    @Test
    public void anchorAnswersAndSeesTheUserWithItsControlsAndTextsSwapsMutesRecommendsWeChatAndLeaves() throws Exception {
        ApiServer.Account user = account(rule.server, "小明", "1000");
        ApiServer.Account anchor = account(rule.server, "小美", "0");
        // These WeChat entries are set before answering, so they are already on the anchor account
        // when the screen is built and the recommend step near the end runs.
        anchor.info.put("wechat", "xiaomei");
        anchor.info.put("wechat_price", "50");

        VideoLiveWithFaceUAnchorActivity b = LiveTesting.answer(rule, anchor, user);
        String room = b.getLiveEngine().getChannel();
        // The list is thread-safe because engine callbacks need not arrive on the test thread; the
        // assertions read it from here.
        List<String> userEvents = new CopyOnWriteArrayList<>();
        VideoLiveWithFaceUActivityTest.engine(room, new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int uid, int reason) {
                userEvents.add("offline " + uid);
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                userEvents.add("video " + state);
            }
        }, Integer.parseInt(user.uid));
        // Runs the queued main-thread work so the drawer, nickname and remote canvas are in place
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(((DrawerLayout) b.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.END));
        assertEquals("小明", ((TextView) b.findViewById(R.id.nick_name_tv)).getText().toString());
        // The user's remote video canvas must be attached inside the large remote window.
        assertEquals(b.remoteWindowLayout, b.getLiveEngine().getRemoteCanvas(Integer.parseInt(user.uid)).view.getParent());
        // The width is recorded first, so that tapping the small window can be shown to change it,
        // which is the swap between the two windows.
        int full = b.remoteWindowLayout.getLayoutParams().width;
        click(b, R.id.rl_small_vague);
        assertTrue(b.remoteWindowLayout.getLayoutParams().width != full);

        click(b, R.id.close_video_cb);
        assertTrue(b.getLiveEngine().isLocalVideoMuted());
        // State 0 is Agora's stopped remote-video state, so the user's engine saw the anchor's
        // video stop after the mute.
        assertEquals("video 0", userEvents.get(userEvents.size() - 1));

        // The message is sent the way another device of the user would send it; await then keeps
        // idling the main looper for up to ten seconds until the row appears.
        rule.post(user, "api/Room.message/sendText", "room_id", room, "to_uid", anchor.uid, "message", "你好");
        ListView list = b.findViewById(R.id.message_rv);
        await(() -> list.getAdapter().getCount() == 1
                && "小明: 你好".equals(((TextView) list.getAdapter().getView(0, null, list)).getText().toString()));

        click(b, R.id.buy_wechat);
        await(() -> "已向对方推荐微信".equals(ShadowToast.getTextOfLatestToast()));

        click(b, R.id.close_img);
        assertTrue(b.isFinishing());
        // Closing must both finish the screen and make the anchor's uid leave the channel as the
        // user's engine sees it.
        assertTrue(userEvents.contains("offline " + anchor.uid));
    }
}
