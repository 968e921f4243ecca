package com.obsavex.ksk.activity;

import static com.obsavex.ksk.activity.LiveTesting.account;
import static com.obsavex.ksk.activity.LiveTesting.click;
import static com.obsavex.ksk.activity.LiveTesting.newRoom;
import static com.obsavex.ksk.activity.LiveTesting.open;
import static com.obsavex.ksk.testing.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.obsavex.kskhx.ChatSessionManager;

import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveWithFaceUAnchorActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void disconnect() {
        ChatSessionManager.getInstance().disconnect();
    }

    @Test
    public void anchorSeesTheUserSwapsMutesRecommendsWeChatAndLeaves() throws Exception {
        String room = newRoom();
        ApiServer.Account user = account(rule.server, "小明", "1000");
        ApiServer.Account anchor = account(rule.server, "小美", "0");
        anchor.info.put("user_type", "1");
        anchor.info.put("wechat", "xiaomei");
        anchor.info.put("wechat_price", "50");

        VideoLiveWithFaceUAnchorActivity b = open(VideoLiveWithFaceUAnchorActivity.class, anchor, user, room, "0");
        VideoLiveWithFaceUActivity a = open(VideoLiveWithFaceUActivity.class, user, anchor, room, "0");
        ChatSessionManager.getInstance().connect(RuntimeEnvironment.getApplication());
        await(() -> rule.server.sockets.online(user.uid));

        assertEquals("小明", ((TextView) b.findViewById(R.id.nick_name_tv)).getText().toString());
        assertEquals(b.remoteWindowLayout, b.getLiveEngine().getRemoteCanvas(Integer.parseInt(user.uid)).view.getParent());
        int full = b.remoteWindowLayout.getLayoutParams().width;
        click(b, R.id.rl_small_vague);
        assertTrue(b.remoteWindowLayout.getLayoutParams().width != full);

        LiveTesting.signIn(anchor);
        click(b, R.id.close_video_cb);
        assertTrue(b.getLiveEngine().isLocalVideoMuted());
        int userRemote = a.remoteWindowLayout.getLayoutParams().width;
        click(a, R.id.btn_switch);
        assertEquals("the user cannot swap in a turned-off camera", userRemote, a.remoteWindowLayout.getLayoutParams().width);

        await(() -> a.findViewById(R.id.rlly_weixin).getVisibility() == View.VISIBLE);
        click(b, R.id.buy_wechat);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ta的微信：50金币", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        assertEquals("已向对方推荐微信", ShadowToast.getTextOfLatestToast());

        click(b, R.id.close_img);
        assertTrue(b.isFinishing());
        assertTrue(a.isFinishing());
    }
}
