package com.obsavex.ksk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.bean.FreeExperienceCouponBean;
import com.obsavex.ksk.bean.RedPackBean;
import com.obsavex.ksk.bean.UnReadMsgCount;
import com.obsavex.ksk.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeEndpointsTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ApiServer.Account me;

    @Before
    public void signIn() {
        me = server.server.createAccount("13800000001");
        UserPrefs.getInstance().putString("user_uid", me.uid);
        UserPrefs.getInstance().putString("user_token", me.token);
    }

    private static <T> BaseBean<T> post(String path, TypeToken<BaseBean<T>> type) throws Exception {
        final AtomicReference<Object> body = new AtomicReference<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                body.set(data);
            }

            @Override
            public void onFail(Object error) {
                body.set(error);
            }
        }, "post", new HashMap<String, String>(), path);
        ServerRule.await(() -> body.get() != null);
        return new JsonParser().fromJson((String) body.get(), type.getType());
    }

    @Test
    public void redPackIsClaimedOnceAfterItsTimeAndCreditsCoupons() throws Exception {
        me.info.put("red_pack_delay", "30");
        RedPackBean pack = post("api/User.Info/getRedenvelopes", new TypeToken<BaseBean<RedPackBean>>() {}).getData();
        assertTrue(pack.isIs_receive());
        assertEquals("30", pack.getAfter_time());
        assertEquals("1", post("api/User.Info/receiveRedenvelopes", new TypeToken<BaseBean<Object>>() {}).getCode());

        me.info.remove("red_pack");
        me.info.put("red_pack_delay", "0");
        assertEquals("0", post("api/User.Info/getRedenvelopes", new TypeToken<BaseBean<RedPackBean>>() {}).getData().getAfter_time());
        assertEquals("0", post("api/User.Info/receiveRedenvelopes", new TypeToken<BaseBean<Object>>() {}).getCode());
        assertEquals("2", post("api/User.Info/receiveRedenvelopes", new TypeToken<BaseBean<Object>>() {}).getCode());
        assertFalse(post("api/User.Info/getRedenvelopes", new TypeToken<BaseBean<RedPackBean>>() {}).getData().isIs_receive());
        assertEquals("2", post("api/User.Info/getCouponList", new TypeToken<BaseBean<FreeExperienceCouponBean>>() {}).getData().getTotal());
    }

    @Test
    public void unreadCountsComeFromTheUsersUnreadMessages() throws Exception {
        me.info.put("messages", Arrays.asList(message("chat", false, "http://a/1.png"), message("chat", true, "http://a/2.png"),
                message("greet", false, null), message("system", false, null)));
        UnReadMsgCount counts = post("api/System.Msg/msg_count", new TypeToken<BaseBean<UnReadMsgCount>>() {}).getData();
        assertEquals("1", counts.getChatted_msg_count());
        assertEquals("0", counts.getCustom_service_msg_count());
        assertEquals("1", counts.getGreet_msg_count());
        assertEquals("1", counts.getSystem_msg_count());
        assertEquals("http://a/1.png", counts.getChatted_msg_count_avatar());
    }

    private static Map<String, Object> message(String kind, boolean read, String avatar) {
        Map<String, Object> message = new HashMap<>();
        message.put("kind", kind);
        message.put("read", read);
        message.put("from_avatar", avatar);
        return message;
    }
}
