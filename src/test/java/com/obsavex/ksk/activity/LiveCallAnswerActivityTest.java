/*
 * Tests both sides of a video call against the stub server, using LiveTesting to sign in, place
 * and ring calls. The first test has the user call the anchor and the anchor agree, which opens
 * the user's call screen on the call id's channel. In the reverse direction the anchor answers,
 * and the user's second device receives live.agree. An engine then joins that room as the user,
 * and the anchor's screen puts the user's video in its remote window. The second test declines and
 * cancels, and each time the other side's second device must receive live.cancel.
 */
package com.obsavex.ksk.activity;

import static com.obsavex.ksk.activity.LiveTesting.account;
import static com.obsavex.ksk.activity.LiveTesting.click;
import static com.obsavex.ksk.testing.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;

import io.agora.rtc2.IRtcEngineEventHandler;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LiveCallAnswerActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();
    private ApiServer.Account user;
    private ApiServer.Account anchor;

    /**
     * Fresh accounts for every test: the user has 1000 coins and the anchor none.
     */
    @Before
    public void accounts() {
        user = account(rule.server, "小明", "1000");
        anchor = account(rule.server, "小美", "0");
    }

    /** The account's other device: the frames the server sends it, by type. */
    private List<JsonObject> device(ApiServer.Account account) throws Exception {
        // Copy-on-write because the socket client's thread appends frames while the test thread
        // streams over the list.
        List<JsonObject> frames = new CopyOnWriteArrayList<>();
        // Connects a bare WebSocket client with the account's token in the user_token query
        // parameter, so the server treats it as one more connection of that account.
        new WebSocketClient(URI.create(rule.server.sockets.url() + "?user_token=" + account.token)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String text) { frames.add(JsonParser.parseString(text).getAsJsonObject()); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        }.connectBlocking();
        return frames;
    }

    /**
     * Waits until a frame of the type has arrived, then returns the first frame of that type.
     */
    private static JsonObject frame(List<JsonObject> frames, String type) throws Exception {
        await(() -> frames.stream().anyMatch(f -> type.equals(f.get("type").getAsString())));
        return frames.stream().filter(f -> type.equals(f.get("type").getAsString())).findFirst().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void answeringOpensTheCallScreenOnBothSidesWhichMeetInOneChannel() throws Exception {
        InviteCallActivity invite = LiveTesting.invite(rule, user, anchor);
        assertEquals("小美", text(invite, R.id.tv_call_nickname));
        // The anchor agrees through the API with the call id from the invite screen's bean; this
        // is what opens the user's call screen.
        rule.post(anchor, "api/Room.Live/agree", "call_id", invite.bean.getData().getCallId());
        VideoLiveWithFaceUActivity a = LiveTesting.started(VideoLiveWithFaceUActivity.class);
        assertTrue(invite.isFinishing());
        assertEquals(anchor.uid, a.toUid);
        // The user's engine joined a channel named by the call id.
        assertEquals(invite.bean.getData().getCallId(), a.getLiveEngine().getChannel());

        // The device is opened before the ring so the live.agree frame sent on answering lands in
        // its list.
        List<JsonObject> userPhone = device(user);
        LiveCallAnswerActivity answer = LiveTesting.ring(rule, anchor, user);
        assertEquals("小明", text(answer, R.id.tv_call_nickname));
        click(answer, R.id.tv_call_answer);
        VideoLiveWithFaceUAnchorActivity b = LiveTesting.started(VideoLiveWithFaceUAnchorActivity.class);
        assertTrue(answer.isFinishing());
        assertEquals(user.uid, b.toUid);
        // The frame nests data.fromUser and data.data.roomId; the room id is what the second
        // engine joins.
        JsonObject agreed = frame(userPhone, "live.agree").getAsJsonObject("data");
        assertEquals(anchor.uid, agreed.getAsJsonObject("fromUser").get("uid").getAsString());
        String room = agreed.getAsJsonObject("data").get("roomId").getAsString();
        // Joins the room as the user's numeric uid with an empty handler; Integer.parseInt needs
        // the uid to be all digits.
        VideoLiveWithFaceUActivityTest.engine(room, new IRtcEngineEventHandler() {
        }, Integer.parseInt(user.uid));
        // Lets the join callback posted to the main looper run before the remote view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(b.remoteWindowLayout, b.getLiveEngine().getRemoteCanvas(Integer.parseInt(user.uid)).view.getParent());
    }

    @Test
    public void decliningOrCancellingClosesTheWaitingScreensOfBothSides() throws Exception {
        // Opened before the ring so the cancel frame caused by declining is caught.
        List<JsonObject> userPhone = device(user);
        LiveCallAnswerActivity answer = LiveTesting.ring(rule, anchor, user);
        click(answer, R.id.tv_call_decline);
        await(answer::isFinishing);
        frame(userPhone, "live.cancel");

        // The anchor's device is opened before the user calls, so cancelling on the invite screen
        // shows up here as live.cancel.
        List<JsonObject> anchorPhone = device(anchor);
        InviteCallActivity invite = LiveTesting.invite(rule, user, anchor);
        // On the caller's invite screen the decline button reads "取消".
        assertEquals("取消", text(invite, R.id.tv_call_decline));
        click(invite, R.id.tv_call_decline);
        await(invite::isFinishing);
        frame(anchorPhone, "live.cancel");
    }
}
