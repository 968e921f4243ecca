package io.agora.rtc2;

import android.content.Context;

/** Stand-in for the Agora RTC engine's creation settings. */
public class RtcEngineConfig {
    public Context mContext;
    public String mAppId;
    public IRtcEngineEventHandler mEventHandler;
    public LogConfig mLogConfig;

    /** Where the engine writes its log. */
    public static class LogConfig {
        public String filePath;
    }
}
