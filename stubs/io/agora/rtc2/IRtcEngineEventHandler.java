package io.agora.rtc2;

/** Stand-in for the Agora RTC engine's event callbacks; each is a no-op until overridden. */
public abstract class IRtcEngineEventHandler {

    /** A call's statistics, as told when the channel is left. */
    public static class RtcStats {
        public int totalDuration;
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    /** state 0: the remote video stopped (its camera was turned off); 2: it plays again. */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }
}
