package com.obsavex.ksk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.obsavex.kskhx.ChatSessionManager;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.bean.AnchorChatStatusBean;
import com.obsavex.ksk.bean.LiveCallBean;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.testing.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

/** The chat endpoints, called as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ChatApiTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(Object event) {
        events.add(event);
    }

    /** Connects the user's IM socket, as the home screen does, and collects what it posts. */
    private void connect(ApiServer.Account as) throws Exception {
        EventBus.getDefault().register(this);
        UserPrefs.getInstance().putString("user_token", as.token);
        ChatSessionManager.getInstance().connect(RuntimeEnvironment.getApplication());
        ServerRule.await(() -> rule.server.sockets.online(as.uid));
    }

    @After
    public void disconnect() {
        ChatSessionManager.getInstance().disconnect();
        EventBus.getDefault().unregister(this);
    }

    private String call(ApiServer.Account as, String path, String... pairs) throws Exception {
        UserPrefs.getInstance().putString("user_token", as.token);
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        final AtomicReference<Object> body = new AtomicReference<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                body.set(data);
            }

            @Override
            public void onFail(Object error) {
                body.set("fail " + error);
            }
        }, "post", params, path);
        ServerRule.await(() -> body.get() != null);
        return (String) body.get();
    }

    private String status(ApiServer.Account as, ApiServer.Account peer) throws Exception {
        BaseBean<AnchorChatStatusBean> bean = new JsonParser().fromJson(call(as, "api/Room.Message/getContactStatus",
                "to_uid", peer.uid), new TypeToken<BaseBean<AnchorChatStatusBean>>() {}.getType());
        return bean.getData().getContactStatus();
    }

    @Test
    public void textReachesThePeerAndOpensTheConversation() throws Exception {
        ApiServer.Account a = rule.server.createAccount("1");
        ApiServer.Account b = rule.server.createAccount("2");
        connect(b);
        assertEquals("0", status(a, b));
        call(a, "api/Room.message/sendText", "to_uid", b.uid, "message", "hello");
        assertEquals("2", status(a, b));
        ServerRule.await(() -> events.stream().anyMatch(e -> e instanceof SocketBaseBean
                && "message.send".equals(((SocketBaseBean<?>) e).getType())));
        assertTrue(call(b, "api/Room.message/lists", "to_uid", a.uid, "_request_id", "", "_rows", "20").contains("\"msg\":\"hello\""));
        call(b, "api/room.greet/greetv2", "to_uid", a.uid, "type", "1", "id", "1");
        assertEquals("1", status(a, b));
    }

    @Test
    public void historyPagesBackwardsByCursor() throws Exception {
        ApiServer.Account a = rule.server.createAccount("1");
        ApiServer.Account b = rule.server.createAccount("2");
        for (String text : new String[]{"m1", "m2", "m3"}) {
            call(a, "api/Room.message/sendText", "to_uid", b.uid, "message", text);
        }
        Map<String, Map<String, List<Map<String, Object>>>> page = new JsonParser().fromJson(
                call(a, "api/Room.message/lists", "to_uid", b.uid, "_request_id", "", "_rows", "2"), Map.class);
        List<Map<String, Object>> list = page.get("data").get("list");
        assertEquals(2, list.size());
        String older = call(a, "api/Room.message/lists", "to_uid", b.uid, "_request_id", (String) list.get(0).get("_request_id"), "_rows", "2");
        assertTrue(older.contains("m1") && !older.contains("m2"));
    }

    @Test
    public void blacklistStopsTheBlockedUntilRemoved() throws Exception {
        ApiServer.Account a = rule.server.createAccount("1");
        ApiServer.Account b = rule.server.createAccount("2");
        call(b, "api/User.Black/add", "to_uid", a.uid);
        assertTrue(call(a, "api/Room.message/sendText", "to_uid", b.uid, "message", "hi").contains("\"code\":\"1\""));
        call(b, "api/User.Black/del", "to_uid", a.uid);
        assertTrue(call(a, "api/Room.message/sendText", "to_uid", b.uid, "message", "hi").contains("\"code\":\"0\""));
    }

    @Test
    public void callReachesTheCalleeAndCoinsComeFromTheAccount() throws Exception {
        ApiServer.Account a = rule.server.createAccount("1");
        ApiServer.Account b = rule.server.createAccount("2");
        connect(b);
        call(a, "api/Room.Live/call", "room_type", "0", "to_uid", b.uid);
        ServerRule.await(() -> events.stream().anyMatch(e -> e instanceof LiveCallBean));
        assertTrue(call(a, "api/Wallet.Recharge/package_pd").contains("\"coin\":\"0\""));
    }
}
