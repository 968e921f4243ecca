/*
 * Keeps at most one WebSocket connection in a singleton. Every public method is synchronized on it
 * to guard the connection field. connect() replaces any previous connection, and each incoming
 * text frame goes through dispatch(), which picks a bean class by the frame's "type" and posts the
 * result on the default EventBus. send() only writes while the connection is open.
 */
package cn.obsavex.kskhx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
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
import com.obsavex.ksk.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The IM socket: one WebSocket connection to the server. Each frame {"type", "data"} it receives
 * is posted on EventBus as the event its subscribers take. A connection that the server drops
 * after it was open is reported with the "connect_reset" event (the home screen reconnects once);
 * a connection that fails to open is only logged.
 */
public class SocketClient {

    private static final String TAG = "SocketClient";
    private static final SocketClient INSTANCE = new SocketClient();

    private final Gson gson = new Gson();
    private WebSocketClient connection;

    public static SocketClient getInstance() {
        return INSTANCE;
    }

    public synchronized void connect(String url) {
        // The old connection is detached before it closes, so its onClose fails the isCurrent
        // check and posts no reset.
        close();
        connection = new WebSocketClient(URI.create(url)) {
            // Set per connection, this tells a drop after a successful open apart from an attempt
            // that never opened.
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                Logger.d(TAG, "connected");
            }

            @Override
            public void onMessage(String text) {
                dispatch(text);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Logger.e(TAG, "closed " + code + " " + reason);
                // All three must hold: the connection had opened, the server side closed it, and
                // it is still the current one. A local close() or a replacement by connect()
                // therefore posts nothing.
                if (opened && remote && isCurrent(this)) {
                    EventBus.getDefault().post("connect_reset");
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(TAG, String.valueOf(e));
            }
        };
        // Java-WebSocket's connect() returns at once and opens on its own thread; isActive() is
        // true meanwhile, but isConnected() is not.
        connection.connect();
    }

    private synchronized boolean isCurrent(WebSocketClient client) {
        return client == connection;
    }

    public synchronized boolean isConnected() {
        return connection != null && connection.isOpen();
    }

    /** Whether a connection is open or being opened. */
    public synchronized boolean isActive() {
        // Unlike isConnected(), this is also true while the handshake is still pending.
        return connection != null && !connection.isClosing() && !connection.isClosed();
    }

    public synchronized void send(String json) {
        if (isConnected()) {
            connection.send(json);
        } else {
            // A frame sent while the connection is not open is dropped, not queued.
            Logger.e(TAG, "not connected, dropped " + json);
        }
    }

    public synchronized void close() {
        if (connection != null) {
            WebSocketClient old = connection;
            // The field is cleared before closing, so the closing client's onClose sees it is no
            // longer current.
            connection = null;
            old.close();
        }
    }

    private void dispatch(String text) {
        JsonObject frame = gson.fromJson(text, JsonObject.class);
        // The type decides the parse. Some cases map the whole frame with its type and data
        // envelope, while others map only the "data" object.
        String type = frame.get("type").getAsString();
        JsonElement data = frame.get("data");
        Object event;
        switch (type) {
            case "message.send":
            case "live.message":
                // Both message types become the same generic envelope, so a subscriber to that
                // type receives chat and live messages alike.
                event = gson.fromJson(frame, new TypeToken<SocketBaseBean<MessageSocketBean>>() {
                }.getType());
                break;
            case "home.cancel":
            case "live.cancel":
                event = gson.fromJson(frame, new TypeToken<SocketBaseBean<CallCancelBean>>() {
                }.getType());
                break;
            case "live.call":
            case "home.call":
                // The frame type is copied into data as "liveCall", so the LiveCallBean can tell a
                // live call from a home call.
                data.getAsJsonObject().addProperty("liveCall", type);
                event = gson.fromJson(data, LiveCallBean.class);
                break;
            case "live.agree":
            case "live.create_by_home_call":
                // The frame type is copied into data as "type" before mapping, so MatchSuccessInfo
                // records which of the two events produced it.
                data.getAsJsonObject().addProperty("type", type);
                event = gson.fromJson(data, MatchSuccessInfo.class);
                break;
            case "message.burn":
                event = gson.fromJson(frame, PictureBurnSocketBean.class);
                break;
            case "live.masking":
                event = gson.fromJson(frame, MaskingDataBean.class);
                break;
            case "home.lottery":
                // The whole frame is parsed, but only its data part is posted.
                event = gson.fromJson(frame, LotteryBean.class).getData();
                break;
            case "home.recommend":
                event = gson.fromJson(data, RecommendBean.class);
                break;
            case "gift.week_star":
                event = gson.fromJson(data, WeekStarBean.class);
                break;
            case "moments.reward":
                event = gson.fromJson(data, ReadPckBean.class);
                break;
            case "live.wechat":
                event = gson.fromJson(data, WxRecommendBean.class);
                break;
            case "message.read":
                event = gson.fromJson(data, ReadMsgUpdateEvent.class);
                break;
            case "agora.log":
            case "close_wbsocket":
                // These two post the bare type string, as onClose does with "connect_reset", so
                // subscribers to String see them.
                event = type;
                break;
            default:
                Logger.d(TAG, "unhandled frame " + type);
                // An unknown type is logged and nothing is posted.
                return;
        }
        // EventBus routes by the event's runtime class, so each subscriber receives only the bean
        // type it declares.
        EventBus.getDefault().post(event);
    }
}
