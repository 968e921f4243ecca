package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.obsavex.kskhx.UserStatus;
import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SexSelectionActivityTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenSexIsStoredAndTheHomeScreenOpens() {
        SexSelectionActivity activity = Robolectric.setupActivity(SexSelectionActivity.class);
        View confirm = activity.findViewById(R.id.btn);
        assertFalse(confirm.isEnabled());
        click(activity.findViewById(R.id.rl_man));
        click(activity.findViewById(R.id.rl_woman));
        assertTrue(activity.findViewById(R.id.rl_woman).isSelected());
        assertFalse(activity.findViewById(R.id.rl_man).isSelected());
        click(confirm);
        assertEquals("2", UserPrefs.getInstance().getString("gender", ""));
        assertTrue(UserStatus.isSexSelected());
        assertEquals("com.obsavex.ksk.activity.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesWithoutAChoice() {
        SexSelectionActivity activity = Robolectric.setupActivity(SexSelectionActivity.class);
        click(activity.findViewById(R.id.back_img));
        assertTrue(activity.isFinishing());
        assertFalse(UserStatus.isSexSelected());
    }
}
