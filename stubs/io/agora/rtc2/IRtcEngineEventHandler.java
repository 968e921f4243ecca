package io.agora.rtc2;

/** Stand-in for the Agora RTC engine's event callbacks; each is a no-op until overridden. */
public abstract class IRtcEngineEventHandler {

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }
}
