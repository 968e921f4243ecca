package com.obsavex.ksk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obsavex.ksk.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FriendChatActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void opens() throws Exception {
        ApiServer.Account me = LiveTesting.account(server.server, "Me", "100");
        ApiServer.Account bob = LiveTesting.account(server.server, "Bob", "100");
        LiveTesting.signIn(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendChatActivity.class)
                .putExtra("toUid", bob.uid).putExtra("to_nickname", "Bob");
        ActivityController<FriendChatActivity> c = Robolectric.buildActivity(FriendChatActivity.class, intent).setup();
        FriendChatActivity a = c.get();
        ServerRule.await(() -> server.served("api/User.Info/getInfo"));
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().stop().destroy();
    }
}
