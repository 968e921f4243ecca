/*
 * Drives ChatSessionManager and SocketClient against the ApiServer's socket endpoint and checks
 * what arrives on EventBus. Before each test a new account is created and its token stored, then
 * the session connects and the test waits until the server lists the uid online. After each test
 * the session disconnects and the subscriber is removed. push makes the server send one typed
 * frame and takes the oldest posted event, so each frame type is matched to the event class it
 * becomes.
 */
package cn.obsavex.kskhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.obsavex.ksk.bean.CallCancelBean;
import com.obsavex.ksk.bean.LiveCallBean;
import com.obsavex.ksk.bean.MaskingDataBean;
import com.obsavex.ksk.bean.MatchSuccessInfo;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.ReadMsgUpdateEvent;
import com.obsavex.ksk.bean.ReadPckBean;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.bean.WeekStarBean;
import com.obsavex.ksk.bean.WxRecommendBean;
import com.obsavex.ksk.bean.socket_bean.LotteryBean;
import com.obsavex.ksk.bean.socket_bean.PictureBurnSocketBean;
import com.obsavex.ksk.bean.socket_bean.RecommendBean;
import com.obsavex.ksk.testing.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Added to on the main thread while await polls it; a copy-on-write list lets these run
     * together without ConcurrentModificationException.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private ApiServer.Account me;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Object event) {
        events.add(event);
    }

    @Before
    public void connect() throws Exception {
        EventBus.getDefault().register(this);
        me = rule.server.createAccount("13800000001");
        UserPrefs.getInstance().putString("user_token", me.token);
        ChatSessionManager.getInstance().connect(RuntimeEnvironment.getApplication());
        // Waiting here means no test pushes a frame before the server lists the uid online.
        ServerRule.await(() -> rule.server.sockets.online(me.uid));
    }

    @After
    public void disconnect() {
        ChatSessionManager.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
    }

    private <T> T push(String type, String data, Class<T> eventType) throws Exception {
        // The payloads use unquoted keys and single quotes, which Gson accepts because it parses
        // strings leniently.
        rule.server.sockets.push(me.uid, type, ApiServer.GSON.fromJson(data, JsonObject.class));
        ServerRule.await(() -> !events.isEmpty());
        // Takes the oldest event, so this expects each frame to post exactly one event; the cast
        // throws ClassCastException if the frame became another type.
        return eventType.cast(events.remove(0));
    }

    @Test
    public void disconnectClosesAndADropIsReportedAsResetThenReconnects() throws Exception {
        ChatSessionManager.getInstance().disconnect();
        ServerRule.await(() -> !rule.server.sockets.online(me.uid));
        ChatSessionManager.getInstance().connect(RuntimeEnvironment.getApplication());
        ServerRule.await(() -> rule.server.sockets.online(me.uid));
        // A deliberate disconnect and reconnect post nothing, unlike the drop below.
        assertTrue(events.isEmpty());

        rule.server.sockets.drop(me.uid);
        // A server-side drop is posted as the string connect_reset; the test then connects again
        // and waits for the uid to be online.
        ServerRule.await(() -> events.contains("connect_reset"));
        ChatSessionManager.getInstance().connect(RuntimeEnvironment.getApplication());
        ServerRule.await(() -> rule.server.sockets.online(me.uid));
    }

    @Test
    public void withoutAStoredTokenNothingConnects() {
        ChatSessionManager.getInstance().disconnect();
        UserPrefs.getInstance().putString("user_token", "");
        ChatSessionManager.getInstance().connect(RuntimeEnvironment.getApplication());
        // Checked at once: with an empty token the socket is not active right after connect.
        assertFalse(SocketClient.getInstance().isActive());
    }

    @Test
    public void chatFramesArriveAsTheirEvents() throws Exception {
        // message.send becomes a SocketBaseBean holding the type and a MessageSocketBean whose
        // inner data has msg and heat, beside the sending and receiving users.
        SocketBaseBean<MessageSocketBean> message = push("message.send", "{data:{type:'text',msg:'hi',"
                + "create_at:'100',heat:'3',room_id:'r1'},fromUser:{uid:'7',nickname:'Ann',level:'2'},toUser:{uid:'"
                + me.uid + "'}}", SocketBaseBean.class);
        assertEquals("message.send", message.getType());
        assertEquals("hi", message.getData().getData().getMsg());
        assertEquals("3", message.getData().getData().getHeat());
        assertEquals("Ann", message.getData().getFromUser().getNickname());
        assertEquals(me.uid, message.getData().getToUser().getUid());
        assertEquals("7", push("message.read", "{uid:'7'}", ReadMsgUpdateEvent.class).getUid());
        // The burn frame is wrapped, so its id is read through getData.
        PictureBurnSocketBean burn = push("message.burn", "{id:'m9',status:'1'}", PictureBurnSocketBean.class);
        assertEquals("m9", burn.getData().getId());
    }

    @Test
    public void callFramesArriveAsTheirEvents() throws Exception {
        LiveCallBean call = push("live.call", "{data:{callId:'12'},fromUser:{uid:'7',nickname:'Ann'},toUser:{uid:'"
                + me.uid + "'}}", LiveCallBean.class);
        assertEquals("live.call", call.getLiveCall());
        assertEquals("12", call.getData().getCallId());
        assertEquals(me.uid, call.getToUser().getUid());
        // Even an empty home.cancel payload yields a CallCancelBean as data.
        SocketBaseBean<?> cancel = push("home.cancel", "{}", SocketBaseBean.class);
        assertEquals("home.cancel", cancel.getType());
        assertTrue(cancel.getData() instanceof CallCancelBean);
        MatchSuccessInfo room = push("live.create_by_home_call", "{data:{roomId:'r1',roomType:'0'},"
                + "fromUser:{uid:'7'}}", MatchSuccessInfo.class);
        assertEquals("live.create_by_home_call", room.getType());
        assertEquals("r1", room.getData().getRoomId());
        assertEquals("1", push("live.masking", "{status:'1'}", MaskingDataBean.class).getData().getStatus());
        push("live.wechat", "{}", WxRecommendBean.class);
    }

    @Test
    public void homeFramesArriveAsTheirEvents() throws Exception {
        // The lottery frame arrives as the inner DataBean, so its url is read directly.
        assertEquals("u", push("home.lottery", "{url:'u'}", LotteryBean.DataBean.class).getUrl());
        RecommendBean recommend = push("home.recommend", "{fromUser:{uid:'7',avatar:'a'},data:{video_url:'v'}}",
                RecommendBean.class);
        assertEquals("a", recommend.getFromUser().getAvatar());
        assertEquals("v", recommend.getData().getVideo_url());
        assertEquals("7", push("gift.week_star", "{toUid:'7'}", WeekStarBean.class).getToUid());
        assertEquals("5", push("moments.reward", "{reward_id:'5'}", ReadPckBean.class).getReward_id());
        // agora.log posts its own type string as the event.
        assertEquals("agora.log", push("agora.log", "{}", String.class));
    }

    @Test
    public void readReceiptReachesTheSenderOfTheMessages() throws Exception {
        ApiServer.Account sender = rule.server.createAccount("13800000002");
        List<String> frames = new CopyOnWriteArrayList<>();
        // A second plain WebSocket client connects as the sender, with its token in the query, so
        // the test sees exactly what the server relays to that account.
        WebSocketClient senderPhone = new WebSocketClient(URI.create(rule.server.sockets.url()
                + "?user_token=" + sender.token)) {
            public void onOpen(ServerHandshake handshake) { }
            public void onMessage(String text) { frames.add(text); }
            public void onClose(int code, String reason, boolean remote) { }
            public void onError(Exception e) { }
        };
        // Blocks until the socket is open, so the receipt sent next cannot arrive before the
        // sender is connected.
        senderPhone.connectBlocking();

        SocketClient.getInstance().send("{\"type\":\"message.read\",\"data\":{\"from_uid\":\"" + sender.uid + "\"}}");
        ServerRule.await(() -> !frames.isEmpty());
        // The server rewrites the receipt for the sender: from_uid is gone, and uid names the
        // reader, here the test's own account.
        assertEquals("{\"type\":\"message.read\",\"data\":{\"uid\":\"" + me.uid + "\"}}", frames.get(0));
        senderPhone.closeBlocking();
    }
}
