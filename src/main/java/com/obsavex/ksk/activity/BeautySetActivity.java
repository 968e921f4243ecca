/*
 * Shows a front-camera preview with face beautification from the faceunity library, beside a
 * dialog whose blur, color and red sliders change the levels live. The camera is opened in
 * onResume. When the GL surface is created, the renderer builds an external texture and posts
 * startCameraPreview to the UI thread. From then on, onPreviewFrame hands each NV21 frame to the
 * renderer through previewData and clears previewStopped. On the GL thread, onDrawFrame pushes
 * every level to the beauty item each frame and draws the library's output texture, while a
 * separate HandlerThread loads effect bundles and hands their handles back through queueEvent.
 */
package com.obsavex.ksk.activity;

import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import butterknife.BindView;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.CameraHelper;
import cn.obsavex.kskhx.FrameTracker;
import cn.obsavex.kskhx.LandmarkHelper;
import cn.obsavex.kskhx.TextureDrawer;
import cn.obsavex.kskhx.TextureSpec;

import com.faceunity.wrapper.faceunity;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.FaceUBaseDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Receives camera frames as a Camera.PreviewCallback; its fields are read and written from the UI
 * thread, the camera callback, the GL thread and the work thread.
 */
public class BeautySetActivity extends BaseActivity implements Camera.PreviewCallback {

    private static final String TAG = "BeautySetActivity";
    /**
     * Sensor orientation in degrees for the opened camera, as returned by CameraHelper; it feeds
     * the avatar rotation mode and the effect item's rotationAngle.
     */
    private int cameraOrientation;

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Requested preview size; openCamera replaces both with the size CameraHelper.chooseSize
     * returns, and that size is used for the callback buffers and for every frame passed to the
     * library.
     */
    private int previewWidth = 1280;
    private int previewHeight = 720;

    private Camera camera;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Frame index passed to the library; it is advanced after each processed frame and reset to 0
     * in onPause when the items are destroyed.
     */
    private int frameCounter = 0;

    /**
     * Native item handles, where 0 means no item: the beauty handle comes from onSurfaceCreated
     * and the effect handle from EffectLoadHandler, and onPause zeroes both.
     */
    private int beautyItemHandle = 0;
    private int effectItemHandle = 0;
    /**
     * Fixed levels that onDrawFrame sets on the beauty item every frame, alongside the three
     * dialog levels.
     */
    private float filterLevel = 1.0f;
    private float skinDetectLevel = 1.0f;
    private float cheekThinLevel = 0.0f;
    private float eyeEnlargeLevel = 0.0f;
    private int faceShape = 3;
    private float faceShapeLevel = 0.0f;

    /**
     * Latest camera frame, replaced by onPreviewFrame; onDrawFrame skips processing while it is
     * null or empty.
     */
    private byte[] previewData;
    /**
     * Three preview buffers, allocated once at the first preview start and cycled through the
     * camera with addCallbackBuffer.
     */
    private byte[][] callbackBuffers;
    private byte[] dualInputBuffer;
    private boolean itemsDirty = true;

    @BindView(R.id.gl_surface_view)
    GLSurfaceView mGLSurfaceView;
    private HandlerThread workThread;
    private Handler workHandler;
    /**
     * True until the first preview frame arrives and again after releaseCamera; while it is true,
     * onDrawFrame only redraws the last output texture.
     */
    private boolean previewStopped = true;
    private boolean mirrorEnabled;
    private byte[] lastInputBuffer;
    private FaceUBaseDialog beautyDialog;
    /**
     * Chooses between the avatar path (renderAvatar plus a small raw-camera inset) and the
     * beautification path in onDrawFrame.
     */
    private boolean avatarMode = false;
    private FaceRenderer renderer;
    private int defaultRotation = 270;

    /**
     * Dialog-controlled levels: these are defaults, overwritten from AppConfig in onCreate and
     * later by the dialog listener, and the GL thread reads them each frame.
     */
    private float colorLevel = 0.5f;
    private float blurLevel = 0.5f;
    private float redLevel = 0.1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before the renderer exists, so the first drawn frame already uses the saved
        // levels.
        loadBeautyParams();

        showBeautyDialog();
        mGLSurfaceView = findViewById(R.id.gl_surface_view);
        mGLSurfaceView.setEGLContextClientVersion(2);
        renderer = new FaceRenderer();
        mGLSurfaceView.setRenderer(renderer);
        // Draws only on request; each return path of onDrawFrame calls requestRender, which keeps
        // drawing continuous.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Effect bundles are read and created on this thread rather than on the GL thread.
        workThread = new HandlerThread("CreateItemThread");
        workThread.start();
        workHandler = new EffectLoadHandler(workThread.getLooper());
    }

    private void loadBeautyParams() {
        redLevel = AppConfig.getInstance().getFloat("red_level", 0.1f);
        blurLevel = AppConfig.getInstance().getFloat("blur_level", 0.5f);
        colorLevel = AppConfig.getInstance().getFloat("color_level", 0.5f);
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        // Pairs with releaseCamera in onPause; the preview itself starts only once the renderer
        // has created a SurfaceTexture.
        openCamera(cameraFacing, previewWidth, previewHeight);
        mGLSurfaceView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        releaseCamera();
        // Native cleanup is queued onto the GL thread, where the texture and the library's GL
        // resources live. Zeroing the handles keeps later frames from passing destroyed items.
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.releaseCameraTexture();
                effectItemHandle = 0;
                beautyItemHandle = 0;
                faceunity.fuDestroyAllItems();
                itemsDirty = true;
                faceunity.fuOnDeviceLost();
                frameCounter = 0;
            }
        });
        mGLSurfaceView.onPause();
        FrameTracker.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quitSafely lets load messages already due finish before the looper stops.
        workThread.quitSafely();
        workThread = null;
        workHandler = null;
    }

    private void releaseCamera() {
        Logger.debug(TAG, "release camera");
        // Set first, so a frame drawn while the camera is torn down takes the redraw-only path.
        previewStopped = true;
        if (camera != null) {
            try {
                camera.stopPreview();
                // The texture and callback are detached before release, so no further frames reach
                // onPreviewFrame.
                camera.setPreviewTexture(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        previewStopped = true;
    }

    /**
     * Runs on the GL thread and owns the camera's external texture, the two drawers and the arrays
     * the library fills with face data.
     */
    class FaceRenderer implements GLSurfaceView.Renderer {
        TextureDrawer screenDrawer;
        TextureDrawer oesDrawer;
        SurfaceTexture cameraTexture;
        int oesTextureId;
        int inputMode = 0;
        int sensorRotation = 0;

        LandmarkHelper landmarkHelper;
        int outputTextureId;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Logger.debug(TAG, "onSurfaceCreated fu version " + faceunity.fuGetVersion());
            // The drawers and the external texture are created before createCameraTexture, which
            // needs oesTextureId. After that the library is set up from v3.bundle and the
            // beautification bundle becomes beautyItemHandle; an IOException is only printed,
            // leaving the handle at 0.
            screenDrawer = new TextureDrawer(new TextureSpec(TextureSpec.Type.TEXTURE_2D));
            oesDrawer = new TextureDrawer(new TextureSpec(TextureSpec.Type.TEXTURE_EXT));
            oesTextureId = oesDrawer.createTexture();
            landmarkHelper = new LandmarkHelper();
            createCameraTexture();
            try {
                InputStream is = getAssets().open("v3.bundle");
                // Reads the whole asset with one read call into an array sized by available().
                byte[] v3data = new byte[is.available()];
                int len = is.read(v3data);
                is.close();
                faceunity.fuSetup(v3data, null, com.faceunity.fulive.view.O000000o.O000000o());
                Logger.debug(TAG, "fuSetup v3 len " + len);

                is = getAssets().open("face_beautification.bundle");
                byte[] itemData = new byte[is.available()];
                len = is.read(itemData);
                Logger.debug(TAG, "beautification len " + len);
                is.close();
                beautyItemHandle = faceunity.fuCreateItemFromPackage(itemData);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Logger.debug(TAG, "onSurfaceChanged " + width + " " + height);
            GLES20.glViewport(0, 0, width, height);
            // Stored for the avatar inset viewport in onDrawFrame.
            surfaceWidth = width;
            surfaceHeight = height;
        }

        /**
         * Reused output arrays for fuGetFaceInfo: 46 expression values, a 4-value rotation, 2
         * pupil coordinates, 1 rotation mode, and 75 landmark points stored as x,y pairs.
         */
        float[] expression = new float[46];
        float[] rotation = new float[4];
        float[] pupilPos = new float[2];
        float[] rotationMode = new float[1];
        float[] landmarks = new float[75 * 2];
        float[] spareBuffer = new float[1];
        /**
         * Filled from cameraTexture each frame and shared by both drawers.
         */
        final float[] transformMatrix = new float[16];

        @Override
        public void onDrawFrame(GL10 gl) {
            FrameTracker.trace(TAG);

            // Before the first frame, or after the camera is released, the last output texture is
            // drawn again and no library call is made.
            if (previewStopped) {
                screenDrawer.draw(outputTextureId, transformMatrix);
                mGLSurfaceView.requestRender();
                return;
            }

            try {
                // Latches the newest camera image into oesTextureId; a failure is printed and the
                // frame continues with the previous matrix.
                cameraTexture.updateTexImage();
                cameraTexture.getTransformMatrix(transformMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 设置美颜参数
            faceunity.fuItemSetParam(beautyItemHandle, "filter_level", filterLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "skin_detect", skinDetectLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "cheek_thinning", cheekThinLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "eye_enlarging", eyeEnlargeLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "face_shape", faceShape);

            faceunity.fuItemSetParam(beautyItemHandle, "face_shape_level", faceShapeLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "color_level", colorLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "blur_level", blurLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "red_level", redLevel);


            // No frame has arrived yet, so another draw is requested to try again.
            if (previewData == null || previewData.length == 0) {
                Logger.debug(TAG, "camera nv21 bytes null");
                mGLSurfaceView.requestRender();
                return;
            }

            if (avatarMode) {
                outputTextureId = renderAvatar();
            } else {
                // frameCounter++ passes the current index and then advances it; the effect handle
                // stays 0 until an effect has been loaded.
                outputTextureId = dualInputToTexture(previewData, dualInputBuffer, oesTextureId,
                        previewWidth, previewHeight,
                        frameCounter++, new int[]{beautyItemHandle, effectItemHandle}, cameraFacing);
            }

            screenDrawer.draw(outputTextureId, transformMatrix);

            if (avatarMode) {
                // Saves the viewport, draws the raw camera texture into the top-left third of the
                // surface, then restores the viewport. For a 1080x1920 surface the inset is x 0, y
                // 1280, 360 wide and 640 tall, with y counted from the bottom as in GL.
                int[] saved = new int[4];
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, saved, 0);
                GLES20.glViewport(0, surfaceHeight * 2 / 3, surfaceWidth / 3, surfaceHeight / 3);
                oesDrawer.draw(oesTextureId, transformMatrix);
                landmarkHelper.release();
                GLES20.glViewport(saved[0], saved[1], saved[2], saved[3]);
            }

            mGLSurfaceView.requestRender();

            float[] mirror = new float[]{
                    1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    0, 0, 0, 1,
            };

            boolean mirrored = mirrorEnabled;
        }

        int renderAvatar() {
            // Tracks the face in the current frame, then reads each face value into an array that
            // was cleared first, so any value the library does not write stays 0.
            faceunity.fuTrackFace(previewData, 0, previewWidth, previewHeight);
            Arrays.fill(landmarks, 0);
            faceunity.fuGetFaceInfo(0, "landmarks", landmarks);
            if (landmarkHelper != null) {
                landmarkHelper.update(landmarks, previewWidth, previewHeight, cameraOrientation, cameraFacing);
            }

            Arrays.fill(rotation, 0);
            faceunity.fuGetFaceInfo(0, "rotation", rotation);

            Arrays.fill(expression, 0);
            faceunity.fuGetFaceInfo(0, "expression", expression);

            Arrays.fill(pupilPos, 0);
            faceunity.fuGetFaceInfo(0, "pupil_pos", pupilPos);

            Arrays.fill(rotationMode, 0);
            faceunity.fuGetFaceInfo(0, "rotation_mode", rotationMode);

            // With no face tracked, rotation becomes (0, 0, 0, 1) and rotationMode comes from the
            // camera orientation: 270 degrees gives (360 - 270) / 90 = 1, and 90 degrees gives 3.
            int isTracking = faceunity.fuIsTracking();
            if (isTracking <= 0) {
                rotation[3] = 1.0f;
            }

            if (isTracking <= 0) {
                rotationMode[0] = (360 - cameraOrientation) / 90;
            }

            // Only the effect item is passed here, so the beauty item is not applied on the avatar
            // path.
            return faceunity.fuAvatarToTexture(pupilPos, expression, rotation, rotationMode, 0,
                    previewWidth, previewHeight, frameCounter++,
                    new int[]{effectItemHandle}, isTracking);
        }

        /**
         * Called from onSurfaceCreated. Any previous texture is released after the library is told
         * the camera changed; the new texture wraps oesTextureId, and the preview is started with
         * it on the UI thread.
         */
        public void createCameraTexture() {
            Logger.debug(TAG, "switchCameraSurfaceTexture");

            if (cameraTexture != null) {
                faceunity.fuOnCameraChange();
                releaseCameraTexture();
            }
            cameraTexture = new SurfaceTexture(oesTextureId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCameraPreview(cameraTexture);
                }
            });
        }

        /**
         * Releases and clears cameraTexture; a second call does nothing.
         */
        public void releaseCameraTexture() {
            if (cameraTexture != null) {
                cameraTexture.release();
                cameraTexture = null;
            }
        }
    }

    /**
     * Builds the dialog once and shows it. Slider changes only store the three levels, which
     * onDrawFrame applies on the next frame; dismissing the dialog finishes the activity, and
     * touches outside it do not dismiss it.
     */
    private void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = new FaceUBaseDialog(this);
            beautyDialog.setBackgroundRes(R.color.beauty_set_bg);
            beautyDialog.init();
            beautyDialog.setLevelChangeListener(new FaceUBaseDialog.LevelChangeListener() {
                @Override
                public void onLevelChanged(float blur, float color, float red) {
                    blurLevel = blur;
                    colorLevel = color;
                    redLevel = red;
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

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Keeps a reference to the frame, returns the buffer to the camera's queue, and marks the
        // preview as running so that onDrawFrame processes frames.
        previewData = data;
        this.camera.addCallbackBuffer(data);
        previewStopped = false;
    }

    /**
     * Opens the first camera whose facing matches, then sets the display orientation and
     * parameters and records the chosen preview size. Every failure, including a camera already
     * being open, is caught and printed; when no camera matches, a toast is shown on the UI thread
     * and camera stays null.
     */
    private void openCamera(int facing, int preferWidth, int preferHeight) {
        try {
            Logger.debug(TAG, "openCamera");
            if (camera != null) {
                throw new RuntimeException("camera already initialized");
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = 0;
            int cameraId = -1;
            for (; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing) {
                    camera = Camera.open(id);
                    cameraId = id;
                    cameraFacing = facing;
                    break;
                }
            }
            if (camera == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getApplicationContext(), "打开摄像头失败");
                    }
                });
                throw new RuntimeException("unable to open camera");
            }
            cameraOrientation = CameraHelper.getCameraOrientation(cameraId);

            CameraHelper.setCameraDisplayOrientation(this, cameraId, camera);
            Camera.Parameters parameters = camera.getParameters();
            CameraHelper.configureParameters(parameters);
            // The size returned here becomes the frame size used for the buffers and for the
            // library calls.
            int[] size = CameraHelper.chooseSize(parameters, preferWidth, preferHeight);
            previewWidth = size[0];
            previewHeight = size[1];
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCameraPreview(SurfaceTexture previewTexture) {
        Logger.debug(TAG, "handleCameraStartPreview");
        // Each buffer holds one frame of 3 * width * height / 2 bytes, which is 1,382,400 bytes at
        // 1280x720; the buffers are sized from the preview size current at the first start and
        // never reallocated.
        if (callbackBuffers == null) {
            Logger.debug(TAG, "allocate preview callback buffer");
            callbackBuffers = new byte[3][3 * previewWidth * previewHeight / 2];
        }
        try {
            if (camera != null) {
                camera.setPreviewCallbackWithBuffer(this);
                // All three buffers are queued before the preview starts, so new frames can arrive
                // while an earlier one is still held.
                for (int i = 0; i < 3; i++) {
                    camera.addCallbackBuffer(callbackBuffers[i]);
                }
                try {
                    camera.setPreviewTexture(previewTexture);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the frame into buffer, allocating an array of the frame's length when buffer is null,
     * then passes it with the external texture to the library. Flags start at 3, and a camera that
     * is not front-facing adds bit 32, giving 35. The copy is kept in lastInputBuffer, and the
     * library's output texture id is returned.
     */
    protected int dualInputToTexture(byte[] cameraData, byte[] buffer, int oesTextureId,
                                     int oesWidth, int oesHeight, int frameId,
                                     int[] items, int cameraFacing) {
        if (buffer == null) {
            buffer = new byte[cameraData.length];
        }
        System.arraycopy(cameraData, 0, buffer, 0, cameraData.length);
        int flags = 3;
        if (cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            flags |= 32;
        }

        lastInputBuffer = buffer;
        return faceunity.fuDualInputToTexture(buffer, oesTextureId, flags, oesWidth, oesHeight, frameId, items);
    }

    @Override
    public int getLayoutId() {
        return R.layout.beauty_set_activity;
    }

    /**
     * Runs on workThread. Message what 1 carries an asset path in obj: "none" selects no effect,
     * and any other path is read and created as an item. The new item is set up in one queued GL
     * event and made current in a later one, so its parameters are set before any frame uses it.
     * An IOException leaves the current effect unchanged.
     */
    class EffectLoadHandler extends Handler {

        EffectLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        String path = (String) msg.obj;
                        final int handle;
                        if (path.equals("none")) {
                            handle = 0;
                        } else {
                            InputStream is = getApplicationContext().getAssets().open(path);
                            byte[] itemData = new byte[is.available()];
                            int len = is.read(itemData);
                            Logger.debug(TAG, "effect len " + len);
                            is.close();
                            handle = faceunity.fuCreateItemFromPackage(itemData);
                            mGLSurfaceView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    faceunity.fuItemSetParam(handle, "isAndroid", 1.0);
                                    // rotationAngle is 360 minus the sensor orientation, e.g. 90
                                    // for a 270-degree camera.
                                    faceunity.fuItemSetParam(handle, "rotationAngle", 360 - cameraOrientation);
                                }
                            });
                        }
                        mGLSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                effectItemHandle = handle;
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
