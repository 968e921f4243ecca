/*
 * Shows a local camera preview through the Agora RtcEngine with its built-in beauty effect, plus a
 * dialog whose blur, color and red levels are applied to the engine as they change. onCreate loads
 * the saved levels, shows the dialog, then creates the engine, starts the preview with those
 * levels and attaches a SurfaceView for local video. Dismissing the dialog finishes the activity,
 * and onDestroy tears the engine down.
 */
package com.obsavex.ksk.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.obsavex.kskhx.AppConfig;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.view.FaceUBaseDialog;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;

/**
 * No frame data passes through this class; the engine captures and renders the preview itself.
 */
public class BeautySetActivityV2 extends BaseActivity {

    private RtcEngine rtcEngine;
    @BindView(R.id.local_video_layout)
    FrameLayout localWindowLayout;

    private int previewMode = 1;

    private int previewWidth = 1280;
    private int previewHeight = 720;

    private int uid = 0;
    private int localUid = 0;
    private int remoteUid = 0;


    private float filterLevel = 1.0f;
    private float skinLevel = 1.0f;
    private float sharpnessLevel = 0.0f;
    private float thinLevel = 0.0f;
    private int faceShape = 3;
    private float enlargeLevel = 0.0f;

    private boolean flipEnabled = true;
    private boolean localVideoEnabled = true;
    private boolean lowLatency = false;

    private FaceUBaseDialog beautyDialog;
    private int defaultRotation = 270;

    private float colorLevel = 0.5f;
    private float blurLevel = 0.5f;
    private float redLevel = 0.1f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadBeautyParams();

        // The dialog is shown before initRtcEngine, but its listener runs later on the UI thread,
        // after rtcEngine has been assigned.
        showBeautyDialog();

        initRtcEngine();
    }

    private void loadBeautyParams() {
        redLevel = AppConfig.getInstance().getFloat("red_level", 0.1f);
        blurLevel = AppConfig.getInstance().getFloat("blur_level", 0.5f);
        colorLevel = AppConfig.getInstance().getFloat("color_level", 0.5f);
    }

    @Override
    public void onResume() {
        Logger.debug("BeautySetActivity", "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("BeautySetActivity", "onPause");
    }

    @Override
    public int getLayoutId() {
        return R.layout.beauty_set_v2_activity;
    }

    /**
     * Set in onDestroy; being volatile, the write is seen by a reader on any thread.
     */
    private volatile boolean destroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The dialog closes with the screen, without its listener: a finish() from a screen
        // destroyed to be recreated would close the new one.
        beautyDialog.setOnDismissListener(null);
        beautyDialog.dismiss();
        // The preview is stopped and the channel left before the static destroy releases the
        // engine.
        rtcEngine.stopPreview();
        rtcEngine.leaveChannel();
        RtcEngine.destroy();
    }

    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onUserJoined(int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });

        }

    };

    /**
     * Any failure creating the engine becomes a RuntimeException, so onCreate fails instead of
     * continuing with a null engine.
     */
    private void initRtcEngine() {
        try {
            RtcEngineConfig config = new RtcEngineConfig();
            config.mContext = getBaseContext();
            config.mAppId = getResources().getString(R.string.agora_app_id);
            config.mEventHandler = eventHandler;
            rtcEngine = RtcEngine.create(config);
        } catch (Exception e) {
            throw new RuntimeException("Check the error.");
        }
        rtcEngine.enableVideo();
        rtcEngine.startPreview();
        // The first argument 1 and the last 0.3 are fixed, and only the three saved levels vary;
        // note the order here is color, blur, red.
        BeautyOptions options = new BeautyOptions(1, colorLevel, blurLevel, redLevel, 0.3f);

        // Starts with the saved levels, as the dialog does. Later levels are applied when the
        // dialog reports a change.
        boolean bres = rtcEngine.setBeautyEffectOptions(true, options);

        Log.e("dev", "美颜成功：" + bres);
        // The view is created in code and added to the layout before setupLocalVideo binds the
        // local stream to it.
        SurfaceView localView = new SurfaceView(getBaseContext());
        localWindowLayout.addView(localView);
        rtcEngine.setupLocalVideo(new VideoCanvas(localView, 1, 0));

    }

    /**
     * Builds the dialog once and shows it. Each level change rebuilds BeautyOptions with the same
     * fixed first and last values and applies it at once; dismissing the dialog finishes the
     * activity, and touches outside it do not dismiss it.
     */
    private void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = new FaceUBaseDialog(this);
            beautyDialog.setBackgroundRes(R.color.beauty_set_bg);
            beautyDialog.init();
            beautyDialog.setLevelChangeListener(new FaceUBaseDialog.LevelChangeListener() {
                @Override
                public void onLevelChanged(float blur, float color, float red) {
                    Log.e("dev", "blur:" + blur + "," + color + "," + red);
                    BeautyOptions beautyOptions = new BeautyOptions(
                            1, // 美白对比度
                            color, // 美白程度
                            blur, // 平滑程度
                            red, // 红润程度
                            0.3f // 锐化程度
                    );
                    rtcEngine.setBeautyEffectOptions(
                            true, // 是否开启美颜效果
                            beautyOptions // 美颜效果参数
                    );
                }
            });
            beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            beautyDialog.setCanceledOnTouchOutside(false);
        }
        beautyDialog.show();
    }

}
