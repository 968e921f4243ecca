/*
 * Checks the floating call window's round trip. Showing a call adds a view to the WindowManager
 * and sets the window's state to 1. Tapping that view sets the state back to 0 and starts
 * LiveCallAnswerActivity. The test then checks how ActivityTracker records that screen while it is
 * resumed and after it pauses.
 */
package com.obsavex.ksk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import cn.obsavex.kskhx.ActivityTracker;

import com.google.gson.Gson;
import com.obsavex.ksk.activity.LiveCallAnswerActivity;
import com.obsavex.ksk.bean.LiveCallBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatingCallWindowTest {

    @Test
    public void tapOnTheCallWindowOpensTheAnswerScreenWhichBecomesTheTrackedPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The window keeps the Application it was first asked with; a screen of an earlier test may have asked.
        ReflectionHelpers.setStaticField(FloatingCallWindow.class, "instance", null);
        // Gson's lenient parsing accepts the single-quoted JSON. The call comes from uid 9 and is
        // addressed to uid 5.
        LiveCallBean call = new Gson().fromJson(
                "{liveCall:'live.call',data:{callId:'7'},fromUser:{uid:'9',nickname:'Bob'},toUser:{uid:'5'}}", LiveCallBean.class);
        FloatingCallWindow window = FloatingCallWindow.getInstance(app);
        window.show(call);
        assertEquals(1, window.getState());
        // The call window is the first view added to Robolectric's shadow WindowManager.
        View shown = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().get(0);

        shown.performClick();

        assertEquals(0, window.getState());
        // The tap must start the answer screen with an explicit component for
        // LiveCallAnswerActivity.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveCallAnswerActivity.class.getName(), answer.getComponent().getClassName());
        ActivityController<LiveCallAnswerActivity> screen = Robolectric.buildActivity(LiveCallAnswerActivity.class, answer).setup();
        // Setting up the screen records it under "CTAG" as its class name followed by "0". Pausing
        // the screen resets that entry to an empty string.
        assertEquals("LiveCallAnswerActivity0", ActivityTracker.getInstance().get("CTAG"));
        screen.pause();
        assertEquals("", ActivityTracker.getInstance().get("CTAG"));
    }
}
