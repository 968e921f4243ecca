/*
 * Robolectric tests of the exchange-detail list against the stub server's exchange log. They cover
 * paging by 20, refresh, the back button, the empty and offline states, reload, and the logged-out
 * case. Each test logs in its own account, starts the screen, and waits on the adapter's data size
 * or the empty view before checking.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ExchangeAdapter;
import com.obsavex.ksk.testing.ServerRule;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;
import stubserver.ShareApi;

@RunWith(RobolectricTestRunner.class)
public class IntegralDhDetailUserActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void logPagesRefreshesAndBackFinishes() throws Exception {
        ApiServer.Account me = server.server.createAccount("13800000001");
        LiveTesting.login(server.server, me);
        for (int i = 1; i <= 25; i++) {
            // 25 entries make one full page of 20 and a second page of 5.
            ShareApi.of(server.server).addExchange(me.uid, "礼品" + i, "10", System.currentTimeMillis());
        }
        IntegralDhDetailUserActivity activity = Robolectric.setupActivity(IntegralDhDetailUserActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView2);
        ExchangeAdapter adapter = (ExchangeAdapter) list.getAdapter();
        SmartRefreshLayout refresh = activity.findViewById(R.id.swipeLayout2);
        ServerRule.await(() -> adapter.getData().size() == 20);
        assertEquals("兑换明细", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        // Newest first: the last entry added is item 0.
        assertEquals("礼品25", adapter.getItem(0).getTitle());

        refresh.autoLoadMore();
        ServerRule.await(() -> adapter.getData().size() == 25);
        assertEquals("礼品1", adapter.getItem(24).getTitle());
        // The second page holds only 5 of a possible 20, so loading more is turned off.
        assertFalse(refresh.isEnableLoadMore());

        ShareApi.of(server.server).addExchange(me.uid, "礼品26", "10", System.currentTimeMillis());
        refresh.autoRefresh();
        // A refresh after a 26th entry restarts at one page of 20, newest first, and turns loading
        // more back on.
        ServerRule.await(() -> "礼品26".equals(adapter.getItem(0).getTitle()));
        assertEquals(20, adapter.getData().size());
        assertTrue(refresh.isEnableLoadMore());

        activity.findViewById(R.id.back_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyLogShowsTheEmptyViewAndAnErrorShowsItsMessage() throws Exception {
        ApiServer.Account me = server.server.createAccount("13800000002");
        LiveTesting.login(server.server, me);
        IntegralDhDetailUserActivity activity = Robolectric.setupActivity(IntegralDhDetailUserActivity.class);
        // With no entries the empty view is added; waiting for its text view means the first
        // answer has arrived.
        ServerRule.await(() -> activity.findViewById(R.id.empty_tips_tv) != null);
        assertEquals("暂无明细", ((TextView) activity.findViewById(R.id.empty_tips_tv)).getText().toString());

        // offline, a second empty answer shows the reload button, which loads the log again
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SmartRefreshLayout refresh = activity.findViewById(R.id.swipeLayout2);
        refresh.autoRefresh();
        ServerRule.await(() -> activity.findViewById(R.id.reload_tv).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.network_error), ((TextView) activity.findViewById(R.id.empty_tips_tv)).getText().toString());
        // Restores the network and adds one entry, so the reload tap must fetch it.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ShareApi.of(server.server).addExchange(me.uid, "礼品1", "10", System.currentTimeMillis());
        activity.findViewById(R.id.reload_tv).performClick();
        ExchangeAdapter adapter = (ExchangeAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView2)).getAdapter();
        ServerRule.await(() -> adapter.getData().size() == 1);

        // An empty token then makes the next refresh end with the log-in toast.
        UserPrefs.getInstance().putString("user_token", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoRefresh();
        ServerRule.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
