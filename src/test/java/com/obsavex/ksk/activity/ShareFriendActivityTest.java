/*
 * Robolectric tests for ShareFriendActivity, the invite and income screen, run against the stub
 * server with a ShareApi that holds the settings, invites and income records. account(type) logs
 * in an account of invite type "1" or "2" and pauses the Choreographer. This await steps the main
 * looper 20 ms per poll, so the pulsing invite button cannot hold the queue. Records reach a
 * ShareRecordAdapter as sections: a header row per day, read as "date,total", followed by that
 * day's record rows. rows() flattens these into strings for comparison, and lastParam reads back
 * what the app last sent for a path.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obsavex.kskhx.AppConfig;

import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ShareRecordAdapter;
import com.obsavex.ksk.bean.ShareItemSectionBean;
import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.ksk.view.ShareDialogV2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import stubserver.ShareApi;

@RunWith(RobolectricTestRunner.class)
public class ShareFriendActivityTest {

    /**
     * One day in milliseconds (24 × 3600 × 1000 = 86,400,000), used to stamp records on earlier
     * days.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Taken once, so record stamps and the day() headers they are compared against use the same
     * instant.
     */
    private static final long NOW = System.currentTimeMillis();

    @Rule
    public ServerRule server = new ServerRule();
    private ApiServer.Account me;

    /**
     * Invite type "1" shows income as 积分 and opens IntegralDhActivity from the money box; type "2"
     * shows 元 and opens card binding, as the tests assert.
     */
    private ShareApi account(String inviteType) throws Exception {
        me = server.server.createAccount("13800000005");
        me.info.put("invite_type", inviteType);
        LiveTesting.login(server.server, me);
        // the invite button pulses without end: frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        ShareApi share = ShareApi.of(server.server);
        share.settings.put("domain", "http://share.local/u/" + me.uid);
        share.settings.put("share_rule", "邀请好友得奖励");
        // Shown by the screen as "10%" in tv_qm_scale; withdraw_limit shows as "100" in
        // tv_qm_money.
        share.settings.put("invite_ratio", "10");
        share.settings.put("withdraw_limit", "100");
        return share;
    }

    /**
     * Walks every request the server received, in order, and keeps the named parameter of the last
     * one whose path matches. The match ignores case because the app uses mixed casings such as
     * api/home.share/addExport. Returns null if no request matches.
     */
    private String lastParam(String path, String name) {
        String value = null;
        for (ApiServer.Request request : server.server.received()) {
            value = request.path.equalsIgnoreCase(path) ? request.params.get(name) : value;
        }
        return value;
    }

    private static String text(ShareFriendActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ShareRecordAdapter records(ShareFriendActivity activity) {
        return (ShareRecordAdapter) ((RecyclerView) activity.findViewById(R.id.rl_qm)).getAdapter();
    }

    private static List<String> rows(ShareRecordAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (ShareItemSectionBean section : adapter.getData()) {
            // A header row contributes its header string, and a record row contributes the
            // nickname of its record.
            rows.add(section.isHeader ? section.header : section.record.getNickname());
        }
        return rows;
    }

    private static String day(long time) {
        // Formats in the default time zone with the same yyyy-MM-dd pattern that the header rows
        // carry.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static void click(ShareFriendActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Advances the main looper 20 ms instead of idling it fully, so posted work runs while the
        // paused choreographer advances the pulse only by that step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Waits with frames run one at a time (paused frames would hold back the queue). */
    private static void await(Callable<Boolean> condition) throws Exception {
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    @Test
    public void userTypeShowsConfigInfoDatedRecordsAndSwitchesTabs() throws Exception {
        ShareApi share = account("1");
        share.addInvite(me.uid, "小明", NOW - DAY);
        share.addInvite(me.uid, "小红", NOW);
        share.addIncome(me.uid, "小红", "4", "0.4", NOW - 2 * DAY);
        share.addIncome(me.uid, "小明", "3", "0.3", NOW);
        share.addIncome(me.uid, "小红", "2", "0.2", NOW);
        ShareFriendActivity activity = Robolectric.setupActivity(ShareFriendActivity.class);
        ShareRecordAdapter adapter = records(activity);
        // Worked example: two invites (yesterday and today) give "2人" in total and "1人" today.
        // Incomes 4 + 3 + 2 give "9积分". The list is today's header ",5" (3 + 2) with 小红 and 小明,
        // then the header for two days ago ",4" with 小红: 5 rows.
        await(() -> "2人".equals(text(activity, R.id.tv_my_nums)) && adapter.getData().size() == 5);
        assertEquals("10%", text(activity, R.id.tv_qm_scale));
        assertEquals("100", text(activity, R.id.tv_qm_money));
        assertEquals("我的收益", text(activity, R.id.tv_my_money_tip));
        assertEquals("9积分", text(activity, R.id.tv_my_money));
        assertEquals("1人", text(activity, R.id.tv_nums_today));
        assertTrue(text(activity, R.id.tv_empty_tip).startsWith("24小时内有 1 人获得了邀请奖励"));
        assertEquals(List.of(day(NOW) + ",5", "小红", "小明", day(NOW - 2 * DAY) + ",4", "小红"), rows(adapter));
        // A user-type account never requests the union income list.
        assertFalse(server.served("api/Home.Share/getUnionIncomeList"));

        // On the invite tab the header number is still that day's income total: today's ",5" is
        // followed by 小红, and yesterday's ",0" is followed by 小明, since nothing was earned
        // yesterday.
        click(activity, R.id.rb_num);
        await(() -> adapter.getData().size() == 4);
        assertEquals(List.of(day(NOW) + ",5", "小红", day(NOW - DAY) + ",0", "小明"), rows(adapter));
        assertTrue(server.served("api/Home.Share/getUserInviteList"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnly_nums).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lnly_money).getVisibility());
    }

    @Test
    public void unionTypePagesFromTheCursorAndOpensCardBinding() throws Exception {
        // Worked example: 25 incomes of 0.5 give "12.50元". The first page is one header plus 20
        // records (u25 down to u6), which makes 21 rows. Loading more adds u5 to u1, each with a
        // hidden header, for 31 rows. The second request carries _request_id "6", and a short page
        // turns loading more off.
        ShareApi share = account("2");
        for (int i = 1; i <= 25; i++) {
            share.addIncome(me.uid, "u" + i, "1", "0.5", NOW);
        }
        share.addInvite(me.uid, "v1", NOW);
        ShareFriendActivity activity = Robolectric.setupActivity(ShareFriendActivity.class);
        ShareRecordAdapter adapter = records(activity);
        await(() -> adapter.getData().size() == 21 && text(activity, R.id.tv_my_money).equals("12.50元"));
        assertEquals("绑定银行卡", text(activity, R.id.tv_my_money_tip));
        assertTrue(server.served("api/Home.Share/getUnionInviteInfo"));

        SmartRefreshLayout refresh = activity.findViewById(R.id.swipeLayout);
        refresh.autoLoadMore();
        // each record continuing the last page's date comes with a hidden header
        await(() -> adapter.getData().size() == 31);
        assertEquals("6", lastParam("api/Home.Share/getUnionIncomeList", "_request_id"));
        assertEquals("date_false, gone", adapter.getItem(21).header);
        assertEquals("u5", adapter.getItem(22).record.getNickname());
        assertFalse(refresh.isEnableLoadMore());

        click(activity, R.id.ll_my_money);
        assertEquals(WithdrawCrashBindCardV2Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the other tab's list starts anew: its first record keeps its date header
        click(activity, R.id.rb_num);
        await(() -> adapter.getData().size() == 2);
        assertEquals(List.of(day(NOW) + ",12.50", "v1"), rows(adapter));
    }

    @Test
    public void aPageWithoutRecordsShowsTheEmptyTip() throws Exception {
        account("1");
        ShareFriendActivity activity = Robolectric.setupActivity(ShareFriendActivity.class);
        // With no records, tv_empty_tip becomes visible and the adapter stays empty.
        await(() -> activity.findViewById(R.id.tv_empty_tip).getVisibility() == View.VISIBLE);
        assertEquals(0, records(activity).getData().size());
    }

    @Test
    public void theInviteButtonStopsPulsingOnceTheScreenIsDestroyed() throws Exception {
        account("1");
        ActivityController<ShareFriendActivity> controller = Robolectric.buildActivity(ShareFriendActivity.class).setup();
        await(() -> text(controller.get(), R.id.tv_my_money_tip).length() > 0);
        View go = controller.get().findViewById(R.id.tv_qm_go);
        controller.pause().stop().destroy();
        // After destroy, one second lets any animation step already under way run out. Eight
        // samples of scaleX taken 100 ms apart must then all equal 1f, which shows the pulse no
        // longer moves the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Set<Float> scales = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scales.add(go.getScaleX());
        }
        assertEquals(Set.of(1f), scales);
    }

    @Test
    public void inviteCopiesTheLinkSharesAndSavesThePoster() throws Exception {
        account("1");
        ShareFriendActivity activity = Robolectric.setupActivity(ShareFriendActivity.class);
        await(() -> text(activity, R.id.tv_my_money_tip).length() > 0);
        click(activity, R.id.tv_qm_go);
        // The same ShareDialogV2 instance is shown again on each later click, which is why the
        // test keeps this one reference.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialogV2);
        // tv_more copies the share domain configured in account() to the clipboard, shows a toast
        // and closes the dialog.
        dialog.findViewById(R.id.tv_more).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.local/u/" + me.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        click(activity, R.id.tv_qm_go);
        dialog.findViewById(R.id.tv_wechat).performClick();
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        // The WeChat share passes the same link as its media URL, read back from the last
        // ShareAction.
        assertEquals("http://share.local/u/" + me.uid, ShareAction.last.media.url);

        click(activity, R.id.tv_qm_go);
        dialog.findViewById(R.id.ll_poster).performClick();
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rulesMoneyExportAndBack() throws Exception {
        account("1");
        // A configured range of "3-5" is expanded into the export choices 3, 4 and 5.
        AppConfig.getInstance().putString("user_share_export_range_data", "3-5");
        ShareFriendActivity activity = Robolectric.setupActivity(ShareFriendActivity.class);
        await(() -> text(activity, R.id.tv_my_money_tip).length() > 0);
        click(activity, R.id.iv_rules);
        assertEquals("邀请好友得奖励", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rule)).getText().toString());

        click(activity, R.id.ll_my_money);
        Intent exchange = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntegralDhActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("1", exchange.getStringExtra("UserType"));

        click(activity, R.id.iv_export);
        assertEquals(List.of("3", "4", "5"), activity.exportAdapter.getData());
        RecyclerView ranges = activity.exportAdapter.getRecyclerView();
        // Measuring and laying out the list is needed because view holders exist only after
        // layout; clicking position 1 sends export type "4".
        ranges.measure(0, 0);
        ranges.layout(0, 0, 300, 600);
        ranges.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> "已复制到剪切板,请到浏览器下载".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", lastParam("api/home.share/addExport", "type"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied download link points into the stub server's export path.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(server.server.baseUrl() + "export/"));

        click(activity, R.id.back_img);
        assertTrue(activity.isFinishing());
    }
}
