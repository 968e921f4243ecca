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
import com.obsavex.majiabao.login.activity.VestLoginPhoneActivity;
import com.obsavex.majiabao.view.VerifyCodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LoginApi;

@RunWith(RobolectricTestRunner.class)
public class SexSelectionActivityTest {

    private static final String PHONE = "13800000001";

    @Rule
    public ServerRule rule = new ServerRule();

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with the phone's code and returns the screen the login opens. */
    private Intent login() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VestLoginPhoneActivity.class).putExtra("phone_login", PHONE);
        VestLoginPhoneActivity login = Robolectric.buildActivity(VestLoginPhoneActivity.class, intent).setup().get();
        ServerRule.await(() -> LoginApi.of(rule.server).sentCode(PHONE) != null);
        ((VerifyCodeView) login.findViewById(com.obsavex.majiabao.R.id.verify_code_view)).getEditText()
                .setText(LoginApi.of(rule.server).sentCode(PHONE));
        ServerRule.await(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void theChosenSexReachesTheAccountAndALaterLoginKeepsIt() throws Exception {
        Intent next = login();
        assertEquals(SexSelectionActivity.class.getName(), next.getComponent().getClassName());
        SexSelectionActivity activity = Robolectric.buildActivity(SexSelectionActivity.class, next).setup().get();
        View confirm = activity.findViewById(R.id.btn);
        assertFalse(confirm.isEnabled());
        click(activity.findViewById(R.id.rl_man));
        click(activity.findViewById(R.id.rl_woman));
        assertTrue(activity.findViewById(R.id.rl_woman).isSelected());
        assertFalse(activity.findViewById(R.id.rl_man).isSelected());
        click(confirm);
        ServerRule.await(activity::isFinishing);
        assertEquals("2", UserPrefs.getInstance().getString("gender", ""));
        assertEquals("com.obsavex.ksk.activity.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(com.obsavex.majiabao.activity.MainActivity.class.getName(), login().getComponent().getClassName());
        assertEquals("2", UserPrefs.getInstance().getString("gender", ""));
    }

    @Test
    public void backFinishesWithoutAChoice() {
        SexSelectionActivity activity = Robolectric.setupActivity(SexSelectionActivity.class);
        click(activity.findViewById(R.id.back_img));
        assertTrue(activity.isFinishing());
        assertFalse(UserStatus.isSexSelected());
    }
}
