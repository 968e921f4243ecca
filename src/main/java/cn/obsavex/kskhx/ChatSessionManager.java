package cn.obsavex.kskhx;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obsavex.ksk.R;
import com.obsavex.ksk.utils.Logger;

/**
 * Keeps the logged-in user's one IM connection: it opens the SocketClient with the stored
 * user_token at the address of the AppConfig setting "socket_url" (by default the string resource
 * socket_url), and closes it.
 */
public class ChatSessionManager {

    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    /** Opens the connection unless one is open or opening; without a stored token nothing opens. */
    public void connect(Context context) {
        String token = UserPrefs.getInstance().getString("user_token", "");
        if (TextUtils.isEmpty(token)) {
            Logger.e("ChatSessionManager", "no user token, not connecting");
            return;
        }
        if (SocketClient.getInstance().isActive()) {
            return;
        }
        String url = AppConfig.getInstance().getString("socket_url", context.getString(R.string.socket_url));
        SocketClient.getInstance().connect(url + "?user_token=" + Uri.encode(token));
    }

    public void disconnect() {
        SocketClient.getInstance().close();
    }

    /** A screen opened from a push, without the home screen, holds the session itself. */
    public void register(Activity activity) {
        connect(activity);
    }

    /** The screen that registered is leaving: its session ends. */
    public void clear() {
        disconnect();
    }
}
