package stubserver;

import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The API server stand-in's IM socket: a WebSocket endpoint (at ws://127.0.0.1:PORT/, PORT being
 * the HTTP port + 1, or a free port when the HTTP port is free) where each connection belongs to
 * the account of its user_token. Endpoints call {@link #push} to send a user's connections a frame
 * {"type", "data"}. A client's "message.read" {"from_uid"} sends that user a read receipt.
 */
public class SocketHub {

    private final ApiServer server;
    private final Map<String, Set<WebSocket>> connections = new ConcurrentHashMap<String, Set<WebSocket>>();
    private WebSocketServer socket;

    SocketHub(ApiServer server) {
        this.server = server;
    }

    void start(int port) throws IOException {
        final CountDownLatch started = new CountDownLatch(1);
        socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", port)) {
            @Override
            public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft,
                    ClientHandshake request) throws InvalidDataException {
                ApiServer.Account account = server.accountByToken(token(request.getResourceDescriptor()));
                if (account == null) {
                    throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "unknown user_token");
                }
                conn.setAttachment(account);
                return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                ApiServer.Account account = conn.getAttachment();
                connections.putIfAbsent(account.uid, ConcurrentHashMap.<WebSocket>newKeySet());
                connections.get(account.uid).add(conn);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                ApiServer.Account account = conn.getAttachment();
                if (account != null && connections.containsKey(account.uid)) {
                    connections.get(account.uid).remove(conn);
                }
            }

            @Override
            public void onMessage(WebSocket conn, String text) {
                JsonObject frame = ApiServer.GSON.fromJson(text, JsonObject.class);
                ApiServer.Account reader = conn.getAttachment();
                if ("message.read".equals(frame.get("type").getAsString())) {
                    String sender = frame.getAsJsonObject("data").get("from_uid").getAsString();
                    Map<String, Object> receipt = new LinkedHashMap<String, Object>();
                    receipt.put("uid", reader.uid);
                    push(sender, "message.read", receipt);
                }
            }

            @Override
            public void onError(WebSocket conn, Exception e) {
                System.err.println("socket: " + e);
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        socket.setReuseAddr(true);
        socket.start();
        try {
            started.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    void stop() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The address the app's ChatSessionManager is pointed at. */
    public String url() {
        return "ws://127.0.0.1:" + socket.getPort() + "/";
    }

    /** Whether the user has an open connection. */
    public boolean online(String uid) {
        Set<WebSocket> open = connections.get(uid);
        return open != null && !open.isEmpty();
    }

    /** Sends the frame {"type": type, "data": data} to every open connection of the user. */
    public void push(String uid, String type, Object data) {
        Map<String, Object> frame = new LinkedHashMap<String, Object>();
        frame.put("type", type);
        frame.put("data", data);
        String text = ApiServer.GSON.toJson(frame);
        Set<WebSocket> open = connections.get(uid);
        if (open != null) {
            for (WebSocket conn : open) {
                conn.send(text);
            }
        }
    }

    /** Closes the user's connections from the server's side, as a dropped network does. */
    public void drop(String uid) {
        Set<WebSocket> open = connections.get(uid);
        if (open != null) {
            for (WebSocket conn : open) {
                conn.close(CloseFrame.GOING_AWAY, "dropped");
            }
        }
    }

    private static String token(String resource) {
        int at = resource.indexOf("user_token=");
        if (at < 0) {
            return null;
        }
        String value = resource.substring(at + "user_token=".length()).split("&")[0];
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
