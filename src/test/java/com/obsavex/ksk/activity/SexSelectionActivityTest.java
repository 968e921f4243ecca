/*
 * Robolectric tests for SexSelectionActivity against the stub server. Logging in a new account
 * routes to this screen; choosing a sex and confirming stores the gender in UserPrefs and moves on
 * to MainActivity. A second login then lands directly on the main screen with the same gender
 * restored. A separate test checks that backing out stores no choice.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.obsavex.kskhx.UserStatus;
import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SexSelectionActivityTest {

    private static final String PHONE = "13800000001";

    @Rule
    public ServerRule rule = new ServerRule();

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenSexReachesTheAccountAndALaterLoginKeepsIt() throws Exception {
        ApiServer.Account me = rule.server.createAccount(PHONE);
        // LiveTesting.login returns the Intent of the screen a login leads to; for a new account
        // that is this screen, and the Intent is passed on to it.
        Intent next = LiveTesting.login(rule.server, me);
        assertEquals(SexSelectionActivity.class.getName(), next.getComponent().getClassName());
        SexSelectionActivity activity = Robolectric.buildActivity(SexSelectionActivity.class, next).setup().get();
        View confirm = activity.findViewById(R.id.btn);
        // Confirm stays disabled until a sex is picked.
        assertFalse(confirm.isEnabled());
        // The two options are exclusive: picking woman after man deselects man, and the last pick
        // wins.
        click(activity.findViewById(R.id.rl_man));
        click(activity.findViewById(R.id.rl_woman));
        assertTrue(activity.findViewById(R.id.rl_woman).isSelected());
        assertFalse(activity.findViewById(R.id.rl_man).isSelected());
        click(confirm);
        ServerRule.await(activity::isFinishing);
        // The woman choice is stored as gender "2".
        assertEquals("2", UserPrefs.getInstance().getString("gender", ""));
        assertEquals("com.obsavex.ksk.activity.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The second login resolves to com.obsavex.majiabao's MainActivity, a different class from
        // the com.obsavex.ksk one that confirming starts, and gender is still "2" afterwards.
        assertEquals(com.obsavex.majiabao.activity.MainActivity.class.getName(), LiveTesting.login(rule.server, me).getComponent().getClassName());
        assertEquals("2", UserPrefs.getInstance().getString("gender", ""));
    }

    @Test
    public void backFinishesWithoutAChoice() {
        SexSelectionActivity activity = Robolectric.setupActivity(SexSelectionActivity.class);
        click(activity.findViewById(R.id.back_img));
        assertTrue(activity.isFinishing());
        // Leaving through back_img leaves UserStatus reporting that no sex was selected.
        assertFalse(UserStatus.isSexSelected());
    }
}
