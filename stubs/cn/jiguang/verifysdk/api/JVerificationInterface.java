package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for the JVerification one-tap sign-in SDK, a sign-in service that is not rebuilt here:
 * init succeeds (8000), and pre-login fails (7001) since there is no carrier to ask.
 */
public class JVerificationInterface {

    private static boolean debug;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void init(Context context, RequestCallback callback) {
        callback.onResult(8000, "init success");
    }

    public static void preLogin(Context context, int timeoutMs, PreLoginListener listener) {
        listener.onResult(7001, "no carrier available", null, null);
    }
}
