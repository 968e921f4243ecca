package io.agora.rtc2;

import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Agora RTC engine. It moves no media: it keeps what it is given (canvases, mute
 * state, camera, beauty options) and a registry of the channels in this process, so that engines
 * joined to one channel see each other join, leave and turn their camera off or on through
 * their event handlers.
 */
public class RtcEngine {

    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<String, List<RtcEngine>>();
    private static RtcEngine current;

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    public boolean videoEnabled;
    public boolean previewing;
    public boolean localVideoMuted;
    public boolean localAudioMuted;
    public boolean frontCamera = true;
    public boolean beautyEnabled;
    public BeautyOptions beautyOptions;
    public VideoCanvas localCanvas;
    public final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<Integer, VideoCanvas>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        current = new RtcEngine(config.mEventHandler);
        return current;
    }

    /** Leaves the channel of the engine created last and forgets it. */
    public static synchronized void destroy() {
        if (current != null) {
            current.leaveChannel();
            current = null;
        }
    }

    /** The engines joined to a channel, for a look from outside. */
    public static synchronized List<RtcEngine> members(String channel) {
        List<RtcEngine> list = CHANNELS.get(channel);
        return list == null ? new ArrayList<RtcEngine>() : new ArrayList<RtcEngine>(list);
    }

    public String getChannel() {
        return channel;
    }

    public int getUid() {
        return uid;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            uid = optionalUid;
            joinedAt = System.currentTimeMillis();
            List<RtcEngine> list = CHANNELS.get(channelName);
            if (list == null) {
                list = new ArrayList<RtcEngine>();
                CHANNELS.put(channelName, list);
            }
            others = new ArrayList<RtcEngine>(list);
            list.add(this);
        }
        handler.onJoinChannelSuccess(channelName, uid, 0);
        for (RtcEngine other : others) {
            other.handler.onUserJoined(uid, 0);
            handler.onUserJoined(other.uid, 0);
            if (other.localVideoMuted) {
                handler.onRemoteVideoStateChanged(other.uid, 0, 5, 0);
            }
        }
        return 0;
    }

    public int leaveChannel() {
        List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> list = CHANNELS.get(channel);
            list.remove(this);
            if (list.isEmpty()) {
                CHANNELS.remove(channel);
            }
            others = new ArrayList<RtcEngine>(list);
            channel = null;
        }
        for (RtcEngine other : others) {
            other.handler.onUserOffline(uid, 0);
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        handler.onLeaveChannel(stats);
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        for (RtcEngine other : peers()) {
            other.handler.onRemoteVideoStateChanged(uid, muted ? 0 : 2, muted ? 5 : 6, 0);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public boolean setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return true;
    }

    private List<RtcEngine> peers() {
        synchronized (RtcEngine.class) {
            List<RtcEngine> list = channel == null ? null : CHANNELS.get(channel);
            List<RtcEngine> peers = list == null ? new ArrayList<RtcEngine>() : new ArrayList<RtcEngine>(list);
            peers.remove(this);
            return peers;
        }
    }
}
