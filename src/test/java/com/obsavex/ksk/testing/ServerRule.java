package com.obsavex.ksk.testing;

import android.os.Looper;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.ChatSessionManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

/**
 * Starts the API server stand-in (HTTP and IM socket) on free ports for one test and points the app
 * at it.
 */
public class ServerRule extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer().start(0);
        AppConfig.getInstance().put("api_base", server.baseUrl());
        AppConfig.getInstance().put("socket_url", server.sockets.url());
    }

    @Override
    protected void after() {
        // Deliver what the socket handed to the main thread: EventBus sends nothing more to a
        // main-thread subscriber while its earlier hand-over waits in a looper that is then reset.
        ChatSessionManager.getInstance().disconnect();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Whether the server has served the path (letter case aside). */
    public boolean served(String path) {
        for (ApiServer.Request request : server.received()) {
            if (request.path.equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }

    /** Posts the form to the server as the account, as another device of that user would. */
    public void post(ApiServer.Account as, String path, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder("user_token=" + as.token);
        for (int i = 0; i < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + connection.getResponseCode());
        }
    }
}
