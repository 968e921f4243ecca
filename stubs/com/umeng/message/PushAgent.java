package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Umeng push: there is no push service here, so an alias is kept on this device, one
 * per alias type, and the callback is told it was set.
 */
public class PushAgent {

    private static final PushAgent INSTANCE = new PushAgent();

    private final Map<String, String> aliases = new ConcurrentHashMap<String, String>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        aliases.put(type, alias);
        if (callback != null) {
            callback.onMessage(true, "alias " + type + "=" + alias);
        }
    }
}
