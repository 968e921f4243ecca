package io.agora.rtc2;

import android.content.Context;

/** Stand-in for Agora's engine settings: the context, app id and event handler. */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
}
