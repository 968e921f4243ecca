package io.agora.rtc2;

/** Stand-in for Agora's engine callbacks; every callback does nothing unless overridden. */
public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    /** state 0 stopped (the remote camera was turned off), 2 decoding. */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }
}
