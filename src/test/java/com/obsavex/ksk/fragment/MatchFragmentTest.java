/*
 * Checks that MatchFragment keeps calls made before its view exists. The radar animation and the
 * system-message count are set first, and they must take effect once the fragment is added. Later
 * calls must stop the radar and hide the message badge.
 */
package com.obsavex.ksk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obsavex.ksk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchFragmentTest {

    @Test
    public void radarStartedBeforeItsViewTurnsOnceShownAndRestsWhenAnotherTabComes() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MatchFragment match = new MatchFragment();
        // Both calls happen before the fragment is added, while it has no view yet. They must be
        // held and then applied when commitNow creates the view.
        match.startAnimation();
        match.setSystemMsgCount(4);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, match).commitNow();
        View radar = match.getView().findViewById(R.id.iv_match_radar);
        View systemMsg = match.getView().findViewById(R.id.tv_system_msg);
        assertNotNull(radar.getAnimation());
        assertEquals(View.VISIBLE, systemMsg.getVisibility());

        // The radar must stop turning after this call, and a count of 0 must hide the badge.
        match.refreshMatchState();
        match.setSystemMsgCount(0);

        assertNull(radar.getAnimation());
        assertEquals(View.GONE, systemMsg.getVisibility());
    }
}
