package cn.jiguang.verifysdk.api;

/** Stand-in for the JVerification SDK's pre-login listener. */
public interface PreLoginListener {

    void onResult(int code, String msg, String numberPrefix, String vendor);
}
