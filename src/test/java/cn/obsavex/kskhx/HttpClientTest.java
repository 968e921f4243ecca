/*
 * Runs HttpClient.request against the ApiServer held by ServerRule and records which callback
 * fired, with what data, and on which thread. One test stores a token and uid in UserPrefs and
 * expects them to travel with the caller's parameters, with success delivered on the main looper.
 * The other test stops the server first and expects onFail, also on the main looper.
 */
package cn.obsavex.kskhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obsavex.ksk.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static HttpCallback recorder(final AtomicReference<Object> ok, final AtomicReference<Object> fail,
                                         final AtomicReference<Boolean> onMain) {
        return new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // Recorded before the result is stored, so once await sees a result the thread
                // flag is already set.
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                ok.set(data);
            }

            @Override
            public void onFail(Object error) {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                fail.set(error);
            }
        };
    }

    @Test
    public void requestCarriesParamsAndStoredTokenAndAnswersOnMainThread() throws Exception {
        UserPrefs.getInstance().putString("user_token", "tok-1");
        UserPrefs.getInstance().putString("user_uid", "42");
        AtomicReference<Object> ok = new AtomicReference<>();
        AtomicReference<Object> fail = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        // An Integer here; the server-side check below compares it as the string "2".
        params.put("page", 2);

        HttpClient.getInstance().request(recorder(ok, fail, onMain), "post", params, "api/home.domain/OPPOAD");
        ServerRule.await(() -> ok.get() != null || fail.get() != null);

        assertTrue(String.valueOf(ok.get()).contains("\"activations\":1"));
        assertTrue(onMain.get());
        // The first request the server received; the stored token and uid sit beside page, though
        // the caller passed only page.
        ApiServer.Request seen = server.server.received().get(0);
        assertEquals("2", seen.params.get("page"));
        assertEquals("tok-1", seen.params.get("user_token"));
        assertEquals("42", seen.params.get("user_uid"));
    }

    @Test
    public void serverDownGivesOnFail() throws Exception {
        // With the server stopped the request cannot connect; await ends only once a callback
        // fires, and the test expects it to be onFail.
        server.server.stop();
        AtomicReference<Object> ok = new AtomicReference<>();
        AtomicReference<Object> fail = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();

        HttpClient.getInstance().request(recorder(ok, fail, onMain), "post", new HashMap<String, String>(), "api/Home.Domain/oppoad");
        ServerRule.await(() -> ok.get() != null || fail.get() != null);

        assertTrue(fail.get() != null);
        assertTrue(onMain.get());
    }
}
