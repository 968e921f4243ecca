/*
 * Robolectric tests that drive MyDayTaskV2Activity against the stub API server supplied by
 * ServerRule. Each test logs in a fresh account, seeds task counters in that account's info map,
 * opens the screen and waits for its lists to fill. It then clicks a task row's tv_go button and
 * checks one of four outcomes: the label the row shows, the Intent started, the String posted on
 * EventBus, or the coins credited back into the account's info map. Notification permission is set
 * on the shadow NotificationManager before the screen opens, because whether the "notify" task is
 * reported to the server depends on it.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.TaskCenterBean;
import com.obsavex.ksk.testing.ServerRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyDayTaskV2ActivityTest {

    /**
     * Supplies the stub server per test: server.server is the ApiServer, served(path) is used to
     * check whether a path was requested, and ServerRule.await polls a condition until it holds.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Both input and output: tests put task counters here before open() and read "coin" afterwards
     * to see what the server credited.
     */
    private ApiServer.Account me;
    /**
     * Filled in posting order, so goingOnATaskOpensItsPlace can rely on index 0 for the first
     * event and index 1 for the second.
     */
    private final List<String> events = new ArrayList<>();

    public class EventRecorder {
        @Subscribe
        public void on(String event) {
            events.add(event);
        }
    }

    private final EventRecorder recorder = new EventRecorder();

    @Before
    public void logIn() throws Exception {
        me = server.server.createAccount("13800000001");
        LiveTesting.login(server.server, me);
        // Registered only after login, so String events posted while logging in never reach
        // events.
        EventBus.getDefault().register(recorder);
    }

    @After
    public void unregister() {
        // Unregisters the recorder so the default EventBus does not keep feeding a previous test's
        // list.
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * Must run before open(), since the screen reads the setting as it loads; tests that skip it
     * keep Robolectric's default of notifications enabled, which is why the first test sees the
     * notify task reported.
     */
    private static void setNotifications(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    private static ActivityController<MyDayTaskV2Activity> open() throws Exception {
        // setup() drives create, start and resume. The lists fill from asynchronous server
        // answers, so this waits on recyclerView_day_fl; callers read all three lists right away
        // and rely on them being filled by then.
        ActivityController<MyDayTaskV2Activity> controller = Robolectric.buildActivity(MyDayTaskV2Activity.class).setup();
        Activity activity = controller.get();
        ServerRule.await(() -> count(activity, R.id.recyclerView_day_fl) > 0);
        return controller;
    }

    /**
     * Reads the adapter's item count; an adapter that is not set yet would throw here.
     */
    private static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** The tv_go button of the row of the task type. */
    private static TextView go(Activity activity, int list, String type) {
        RecyclerView recycler = activity.findViewById(list);
        // Idling lets pending layout bind the view holders; findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, and the next lookup would then fail.
        shadowOf(Looper.getMainLooper()).idle();
        // The row beans come from the adapter's data list, and the first row whose type equals the
        // argument is used.
        List<TaskCenterBean> rows = ((cn.obsavex.kskhx.BaseRecyclerAdapter<TaskCenterBean, ?>) recycler.getAdapter()).getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getType().equals(type)) {
                return recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_go);
            }
        }
        throw new AssertionError("no task " + type);
    }

    private static void click(TextView view) {
        // Idling after the click runs the work the click posted, such as starting an activity or a
        // server call, before the test asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithThreeListsAndReportsEnabledNotifications() throws Exception {
        // task_like "1" gives the like row the "领取" label and task_invite "3" gives the invite row
        // "去分享", as asserted below.
        me.info.put("task_like", "1");
        me.info.put("task_invite", "3");
        Activity activity = open().get();
        assertEquals(6, count(activity, R.id.recyclerView_new));
        assertEquals(7, count(activity, R.id.recyclerView_day));
        assertEquals(5, count(activity, R.id.recyclerView_day_fl));
        assertEquals("领取", go(activity, R.id.recyclerView_day, "like").getText().toString());
        assertEquals("去分享", go(activity, R.id.recyclerView_day, "invite").getText().toString());
        assertEquals("去完成", go(activity, R.id.recyclerView_day_fl, "words").getText().toString());
        // Notifications are enabled by default, so opening the screen reports the notify task; the
        // account ends with 10 coins and no task was clicked.
        ServerRule.await(() -> "已完成".contentEquals(go(activity, R.id.recyclerView_new, "notify").getText()));
        assertEquals("10", me.info.get("coin"));
    }

    @Test
    public void notifyTaskOpensSettingsAndIsReportedOnReturnWhenEnabled() throws Exception {
        // With notifications off, the notify row opens the app notification settings and nothing
        // is reported. Turning them on and cycling pause/resume makes the screen check again and
        // report sysNotify.
        setNotifications(false);
        ActivityController<MyDayTaskV2Activity> controller = open();
        Activity activity = controller.get();
        click(go(activity, R.id.recyclerView_new, "notify"));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(server.served("api/user.info/sysNotify"));

        setNotifications(true);
        controller.pause().resume();
        ServerRule.await(() -> "已完成".contentEquals(go(activity, R.id.recyclerView_new, "notify").getText()));
        assertTrue(server.served("api/user.info/sysNotify"));
    }

    @Test
    public void anUnclaimedNotifyPrizeIsNotReportedAgain() throws Exception {
        // With task_notify at "1" the row already offers "领取", and the screen does not call
        // sysNotify again even though notifications are enabled by default.
        me.info.put("task_notify", "1");
        Activity activity = open().get();
        assertEquals("领取", go(activity, R.id.recyclerView_new, "notify").getText().toString());
        assertFalse(server.served("api/user.info/sysNotify"));
    }

    @Test
    public void goingOnATaskOpensItsPlace() throws Exception {
        // Each case opens a new screen, because comment, album and pair finish or leave the one
        // before. Only comment and pair post events, so they land at indexes 0 and 1.
        setNotifications(false);
        Activity moment = open().get();
        click(go(moment, R.id.recyclerView_new, "comment"));
        assertEquals("to_home_moment", events.get(0));
        assertTrue(moment.isFinishing());

        Activity profile = open().get();
        click(go(profile, R.id.recyclerView_new, "album"));
        assertEquals(EditPersonDataActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());

        // Sets the accost counter so that the accost row's button leads to ShareFriendActivity.
        me.info.put("task_accost", "3");
        Activity share = open().get();
        click(go(share, R.id.recyclerView_day, "accost"));
        assertEquals(ShareFriendActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        Activity match = open().get();
        click(go(match, R.id.recyclerView_day_fl, "pair"));
        assertEquals("to_home_match", events.get(1));
    }

    @Test
    public void claimingAPrizeCreditsItAndReloads() throws Exception {
        setNotifications(false);
        // Notifications stay off so the notify task adds nothing. The 5 coins asserted come from
        // the like claim alone, compared with 10 from the notify report in the first test.
        me.info.put("task_like", "1");
        Activity activity = open().get();
        click(go(activity, R.id.recyclerView_day, "like"));
        ServerRule.await(() -> "已完成".contentEquals(go(activity, R.id.recyclerView_day, "like").getText()));
        assertEquals("5", me.info.get("coin"));
    }

    @Test
    public void rewardVideoTaskShowsTheRewardAndCompletes() throws Exception {
        setNotifications(false);
        Activity activity = open().get();
        // The video task credits 30 coins, and the reward dialog shown last displays "x30".
        // Pressing tv_reward_ok closes it.
        click(go(activity, R.id.recyclerView_day_fl, "see_video"));
        ServerRule.await(() -> "已完成".contentEquals(go(activity, R.id.recyclerView_day_fl, "see_video").getText()));
        assertEquals("30", me.info.get("coin"));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("x30", ((TextView) reward.findViewById(R.id.tv_gift_num)).getText().toString());
        reward.findViewById(R.id.tv_reward_ok).performClick();
        assertFalse(reward.isShowing());
    }

    @Test
    public void backFinishes() throws Exception {
        setNotifications(false);
        Activity activity = open().get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
