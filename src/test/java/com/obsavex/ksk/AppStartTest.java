/*
 * Boots the application under Robolectric with ServerRule running and checks two start-up effects.
 * The first is a uuid written once to AppConfig and kept when the SDKs are initialized again. The
 * second is a channel ad request that initSocialSdk sends only once the login-tips flag is set, to
 * a path chosen by the channel meta-data.
 */
package com.obsavex.ksk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import cn.obsavex.kskhx.AppConfig;

import com.common.sns.BaseApplication;
import com.obsavex.ksk.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void startStoresUuidOnceAndKeepsItOnTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertEquals(app, MyApplication.getAppContext());
        String uuid = AppConfig.getInstance().get("uuid", "");
        // 36 is the length of a canonical UUID string: 32 hex digits plus 4 hyphens.
        assertEquals(36, uuid.length());

        MyApplication.initThirdPartySdks();
        assertEquals(uuid, AppConfig.getInstance().get("uuid", ""));
    }

    @Test
    public void channelAdRequestReachesTheServerOnlyAfterLoginTipsWereShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Edited through the shadow package manager, so the next initSocialSdk call reads this
        // channel.
        metaData.putString("UMENG_CHANNEL", "oppo");

        MyApplication.initSocialSdk();
        // An absent request can only be shown by waiting a fixed time; 300 ms is that window.
        Thread.sleep(300);
        assertFalse(server.served("api/Home.Domain/oppoad"));

        AppConfig.getInstance().put("isShowLoginTips", true);
        MyApplication.initSocialSdk();
        ServerRule.await(() -> server.served("api/Home.Domain/oppoad"));
        assertFalse(server.served("api/home.Domain/vivoad"));

        metaData.putString("UMENG_CHANNEL", "vivo");
        MyApplication.initSocialSdk();
        ServerRule.await(() -> server.served("api/home.Domain/vivoad"));
    }
}
