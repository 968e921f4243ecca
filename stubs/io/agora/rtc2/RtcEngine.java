package io.agora.rtc2;

import android.text.TextUtils;

import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Agora RTC engine (a real-time audio/video service, not rebuilt here). It carries
 * no media: it keeps what the app sets (video, preview, beauty options, local canvas) to be read
 * back, and keeps a registry of the channels in this process, so that engines in one channel are
 * told of each other through their event handlers. With a log file set it writes there what it did.
 */
public class RtcEngine {

    /** USER_OFFLINE_QUIT: the user left the channel. */
    static final int OFFLINE_QUIT = 0;

    /** Channel name to the engines in it. */
    private static final Map<String, List<RtcEngine>> channels = new HashMap<String, List<RtcEngine>>();
    private static RtcEngine instance;

    private final RtcEngineConfig config;
    private String channel;
    private int uid;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;
    private VideoCanvas localCanvas;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<Integer, VideoCanvas>();
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean frontCamera = true;
    private long joinedAt;
    private boolean destroyed;

    private RtcEngine(RtcEngineConfig config) {
        this.config = config;
    }

    /** Creates the process's engine; fails without a context or an app id. */
    public static synchronized RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config.mContext == null || TextUtils.isEmpty(config.mAppId)) {
            throw new IllegalArgumentException("context and app id are required");
        }
        instance = new RtcEngine(config);
        instance.log("create app " + config.mAppId);
        return instance;
    }

    /** Destroys the engine made last: it leaves its channel and stops. */
    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance.stopPreview();
            instance.destroyed = true;
            instance = null;
        }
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

    /** Keeps the options; true when they are taken. */
    public boolean setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return true;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    /** Turns the local camera off or on; the others in the channel see the remote video stop or play. */
    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        for (RtcEngine other : others()) {
            other.handler().onRemoteVideoStateChanged(uid, muted ? 0 : 2, muted ? 5 : 6, 0);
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

    /** Joins the channel as uid; the engines in it and this one are told of each other. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) {
            return -17;
        }
        joinedAt = System.currentTimeMillis();
        log("joinChannel " + channelName + " uid " + optionalUid);
        enterChannel(channelName, optionalUid);
        for (RtcEngine other : others()) {
            if (other.localVideoMuted) {
                handler().onRemoteVideoStateChanged(other.uid, 0, 5, 0);
            }
        }
        return 0;
    }

    private List<RtcEngine> others() {
        synchronized (channels) {
            List<RtcEngine> members = channel == null ? null : channels.get(channel);
            List<RtcEngine> others = members == null ? new ArrayList<RtcEngine>() : new ArrayList<RtcEngine>(members);
            others.remove(this);
            return others;
        }
    }

    /** The engines in a channel now. */
    public static List<RtcEngine> members(String name) {
        synchronized (channels) {
            List<RtcEngine> members = channels.get(name);
            return members == null ? new ArrayList<RtcEngine>() : new ArrayList<RtcEngine>(members);
        }
    }

    /** Enters the channel as uid: this engine and those already there are told of each other. */
    void enterChannel(String name, int uid) {
        synchronized (channels) {
            List<RtcEngine> members = channels.get(name);
            if (members == null) {
                members = new ArrayList<RtcEngine>();
                channels.put(name, members);
            }
            this.channel = name;
            this.uid = uid;
            for (RtcEngine other : members) {
                other.handler().onUserJoined(uid, 0);
                handler().onUserJoined(other.uid, 0);
            }
            members.add(this);
        }
    }

    /** Leaves the channel, if in one; the engines still there are told this user quit. */
    public int leaveChannel() {
        boolean wasIn = channel != null;
        synchronized (channels) {
            List<RtcEngine> members = channel == null ? null : channels.get(channel);
            if (members != null) {
                members.remove(this);
                // A copy: an engine told of the quit may leave in turn.
                for (RtcEngine other : new ArrayList<RtcEngine>(members)) {
                    other.handler().onUserOffline(uid, OFFLINE_QUIT);
                }
                if (members.isEmpty()) {
                    channels.remove(channel);
                }
            }
            channel = null;
        }
        if (wasIn) {
            log("leaveChannel");
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            handler().onLeaveChannel(stats);
        }
        return 0;
    }

    private void log(String line) {
        if (config.mLogConfig == null || TextUtils.isEmpty(config.mLogConfig.filePath)) {
            return;
        }
        try (FileWriter out = new FileWriter(config.mLogConfig.filePath, true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private IRtcEngineEventHandler handler() {
        return config.mEventHandler;
    }

    public String getAppId() {
        return config.mAppId;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public BeautyOptions getBeautyOptions() {
        return beautyOptions;
    }

    public VideoCanvas getLocalCanvas() {
        return localCanvas;
    }

    public VideoCanvas getRemoteCanvas(int remoteUid) {
        return remoteCanvases.get(remoteUid);
    }

    public String getChannel() {
        return channel;
    }

    public boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
