package io.agora.rtc2;

import android.text.TextUtils;

import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Agora RTC engine (a real-time audio/video service, not rebuilt here). It carries
 * no media: it keeps what the app sets (video, preview, beauty options, local canvas) to be read
 * back, and keeps a registry of the channels in this process, so that engines in one channel are
 * told of each other through their event handlers.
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
        synchronized (channels) {
            List<RtcEngine> members = channel == null ? null : channels.get(channel);
            if (members != null) {
                members.remove(this);
                for (RtcEngine other : members) {
                    other.handler().onUserOffline(uid, OFFLINE_QUIT);
                }
                if (members.isEmpty()) {
                    channels.remove(channel);
                }
            }
            channel = null;
        }
        return 0;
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

    public boolean isDestroyed() {
        return destroyed;
    }
}
