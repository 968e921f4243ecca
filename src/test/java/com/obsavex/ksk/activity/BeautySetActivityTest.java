/*
 * Tests the beauty settings screens. The first screen renders a front camera preview through
 * faceunity. The test registers a front camera and drives the GL renderer by hand, then checks
 * that seek bar levels reach the beauty item on the next frame. It also checks that pause releases
 * the camera and clears the levels, and that resume opens a new camera. The V2 screen uses an
 * agora RtcEngine, applies the levels to its beauty options, tears the engine down on destroy and
 * keeps the red level in AppConfig for the next open.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import cn.obsavex.kskhx.AppConfig;

import com.faceunity.wrapper.faceunity;
import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.ksk.view.FaceUBaseDialog;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.BeautyOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BeautySetActivityTest {

    private static FaceUBaseDialog slide(int id, int progress) {
        FaceUBaseDialog dialog = (FaceUBaseDialog) ShadowDialog.getLatestDialog();
        SeekBar seek = dialog.findViewById(id);
        seek.setProgress(progress);
        // The listener is invoked directly with fromUser true, matching what a user drag reports.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, progress, true);
        return dialog;
    }

    private static void close(FaceUBaseDialog dialog) {
        // Back on the dialog, then idling the looper so posted work runs; the tests expect the
        // activity to be finishing afterwards.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void levelsReachTheNextFrameAndPauseResumeReopensTheCamera() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera id 0 is registered as front-facing; without it the screen fails to open a camera,
        // as the second test shows.
        ShadowCamera.addCameraInfo(0, front);
        ActivityController<BeautySetActivity> controller = Robolectric.buildActivity(BeautySetActivity.class).setup();
        BeautySetActivity activity = controller.get();
        // Robolectric has no GL surface, so the GL thread never calls the renderer: the test does.
        BeautySetActivity.FaceRenderer renderer = ReflectionHelpers.getField(activity, "renderer");
        renderer.onSurfaceCreated(null, null);
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertTrue(shadowOf(camera).isPreviewing());

        slide(R.id.beauty_blur_seek, 80);
        // Progress 80 reads back as blur_level 0.8 only after a preview frame and a draw, so both
        // are fed first; color and red keep their 0.5 and 0.1.
        activity.onPreviewFrame(new byte[16], camera);
        renderer.onDrawFrame(null);
        final int item = ReflectionHelpers.getField(activity, "beautyItemHandle");
        assertEquals(0.8, faceunity.fuItemGetParam(item, "blur_level"), 1e-6);
        assertEquals(0.5, faceunity.fuItemGetParam(item, "color_level"), 1e-6);
        assertEquals(0.1, faceunity.fuItemGetParam(item, "red_level"), 1e-6);

        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        // The levels drop to 0 some time after pause, so the test waits instead of asserting at
        // once.
        ServerRule.await(() -> faceunity.fuItemGetParam(item, "blur_level") == 0);
        controller.resume();
        // resume must open a new Camera, since the paused one was released.
        assertNotSame(camera, ReflectionHelpers.getField(activity, "camera"));

        close((FaceUBaseDialog) ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAFrontCameraItSaysSo() {
        Robolectric.setupActivity(BeautySetActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开摄像头失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void v2AppliesLevelsToTheEngineAndTheNextOpenStartsFromThem() {
        ActivityController<BeautySetActivityV2> controller = Robolectric.buildActivity(BeautySetActivityV2.class).setup();
        RtcEngine engine = ReflectionHelpers.getField(controller.get(), "rtcEngine");
        assertEquals("agora-app-id", engine.getAppId());
        assertTrue(engine.isVideoEnabled() && engine.isPreviewing() && engine.isBeautyEnabled());
        assertEquals(0.5f, engine.getBeautyOptions().smoothnessLevel, 1e-6);
        FrameLayout local = controller.get().findViewById(R.id.local_video_layout);
        assertSame(local.getChildAt(0), engine.getLocalCanvas().view);

        // Red progress 30 becomes rednessLevel 0.3, and sharpness also reads 0.3; lightening, its
        // contrast and smoothness stay at 0.5, 1 and 0.5.
        FaceUBaseDialog dialog = slide(R.id.beauty_red_seek, 30);
        BeautyOptions options = engine.getBeautyOptions();
        assertEquals(1, options.lighteningContrastLevel);
        assertEquals(0.5f, options.lighteningLevel, 1e-6);
        assertEquals(0.5f, options.smoothnessLevel, 1e-6);
        assertEquals(0.3f, options.rednessLevel, 1e-6);
        assertEquals(0.3f, options.sharpnessLevel, 1e-6);

        close(dialog);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertFalse(engine.isPreviewing());
        assertTrue(engine.isDestroyed());

        // The saved 0.3 is read back on the next launch, where the red seek bar starts at 30.
        assertEquals(0.3f, AppConfig.getInstance().getFloat("red_level", 0), 1e-6);
        Robolectric.setupActivity(BeautySetActivityV2.class);
        SeekBar red = ShadowDialog.getLatestDialog().findViewById(R.id.beauty_red_seek);
        assertEquals(30, red.getProgress());
    }
}
