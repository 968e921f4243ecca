/*
 * Checks the about screens: the texts they show, the screen each row opens, the links passed as
 * the url extra, and that back finishes the activity. clickAndGetStarted clicks a view, idles the
 * main looper so the click's posted work runs, then takes the next started intent, so clicks are
 * checked in the order made. Another test stores a backup domain in AppConfig before launch and
 * expects the register link to use it as host.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.obsavex.kskhx.AppConfig;

import com.obsavex.ksk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUSActivityTest {

    private static Intent clickAndGetStarted(AboutUSActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsNamesAndOpensEachLinkedScreen() {
        AboutUSActivity activity = Robolectric.setupActivity(AboutUSActivity.class);
        assertEquals("期待邂逅  尽在KSK", ((TextView) activity.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("KSK 版本 1.0.0", ((TextView) activity.findViewById(R.id.version_name_tv)).getText().toString());

        assertEquals(CustomerServiceAssistantActivity.class.getName(),
                clickAndGetStarted(activity, R.id.contact_us_tv).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(),
                clickAndGetStarted(activity, R.id.feed_back_tv).getComponent().getClassName());

        Intent register = clickAndGetStarted(activity, R.id.register_protocol_tv);
        assertEquals(WebViewActivity.class.getName(), register.getComponent().getClassName());
        // The register link carries an appName query parameter; the privacy link below uses a
        // different host and adds package_name.
        assertEquals("http://host-a.example/protocol/android_register.php?appName=KSK", register.getStringExtra("url"));

        Intent privacy = clickAndGetStarted(activity, R.id.privacy_policy_tv);
        assertEquals("http://host-b.example/protocol/android_privacy.php?appName=KSK&package_name=official",
                privacy.getStringExtra("url"));

        clickAndGetStarted(activity, R.id.iv_back);
        // Back starts nothing; only the finishing flag shows its effect.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerLinkUsesTheStoredBackupDomain() {
        // Set before launch; the register path and query stay the same and only the host changes.
        AppConfig.getInstance().put("webImBackUpDomain", "http://web.local");
        AboutUSActivity activity = Robolectric.setupActivity(AboutUSActivity.class);
        assertEquals("http://web.local/protocol/android_register.php?appName=KSK",
                clickAndGetStarted(activity, R.id.register_protocol_tv).getStringExtra("url"));
    }

    @Test
    public void exmineScreenShowsTheVersionAndBackFinishes() {
        AboutUSExmineActivity activity = Robolectric.setupActivity(AboutUSExmineActivity.class);
        // The exmine variant shows the version without the app-name prefix and has its own back
        // view id.
        assertEquals("版本 1.0.0", ((TextView) activity.findViewById(R.id.version_name_tv)).getText().toString());
        activity.findViewById(R.id.back_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
