/*
 * Checks the intimacy screen against the stub server. An account with 100 coins logs in by phone
 * code and opens the screen toward a second account while the catalogue holds one 20-coin gift and
 * two levels, at 10℃ and 30℃. The test reads the loaded level and equity lists, sends the gift
 * from the panel and checks the new temperature, hint, balance and unlocked equity. It then takes
 * the charge path, and finally the back button.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.EquityAdapter;
import com.obsavex.ksk.adapter.LeverAdapter;
import com.obsavex.ksk.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.GiftApi;

@RunWith(RobolectricTestRunner.class)
public class IntimImprintActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Casts the view to TextView, so an id that names another kind of view fails with
     * ClassCastException.
     */
    private static String text(IntimImprintActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelsAndASentGiftRaisesTheIntimacy() throws Exception {
        ApiServer.Account me = server.server.createAccount("13800000003");
        ApiServer.Account other = server.server.createAccount("13800000004");
        // 100 coins covers the 20-coin gift and leaves 100 - 20 = 80, the balance checked after
        // sending.
        me.info.put("coin", "100");
        LiveTesting.login(server.server, me);
        GiftApi gifts = GiftApi.of(server.server);
        gifts.addGift("玫瑰", 20, "");
        gifts.addLevel("初识", 10, "专属称号");
        gifts.addLevel("好友", 30, "语音通话");
        Intent intent = new Intent().putExtra("user_id", other.uid).putExtra("user_me_header", "").putExtra("user_other_header", "");
        IntimImprintActivity activity = Robolectric.buildActivity(IntimImprintActivity.class, intent).setup().get();
        LeverAdapter levers = (LeverAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerViewLove)).getAdapter();
        EquityAdapter equities = (EquityAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        // The levels arrive asynchronously, so the texts are read only once both levels are in the
        // adapter.
        ServerRule.await(() -> levers.getData().size() == 2);
        assertEquals("0℃", text(activity, R.id.tv_intim));
        // At 0℃ the first threshold is 10℃, so the hint asks for 10 - 0 = 10℃ more.
        assertEquals("再升温10℃成为初识", text(activity, R.id.tv_center_hint));
        // Before any gift the first equity reads "0"; crossing 10℃ turns it to "1".
        assertEquals("0", equities.getItem(0).getIs_lock());

        activity.findViewById(R.id.tv_send).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // The panel fills its gift row after a request; one child matches the single gift in the
        // catalogue.
        ServerRule.await(() -> ((ViewGroup) panel.findViewById(R.id.ll_gifts)).getChildCount() == 1);
        ((ViewGroup) panel.findViewById(R.id.ll_gifts)).getChildAt(0).performClick();
        // One 20-coin gift moves the temperature from 0℃ to 20℃; the wait covers the round trip to
        // the server.
        ServerRule.await(() -> "20℃".equals(text(activity, R.id.tv_intim)));
        assertEquals("送出 玫瑰", text(activity, R.id.gift_item));
        assertEquals("80", UserPrefs.getInstance().getString("coinNum", ""));
        assertEquals("1", equities.getItem(0).getIs_lock());
        // 20℃ is past the 10℃ level, so the next target is 30℃: 30 - 20 = 10℃ more.
        assertEquals("再升温10℃成为好友", text(activity, R.id.tv_center_hint));
        // each level shows the next level's schedule: half of the way to 30℃
        assertEquals("30", levers.getItem(0).getSchedule());

        activity.findViewById(R.id.tv_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_charge).performClick();
        // The charge button ends in the toast "未支付", which is awaited rather than read at once.
        ServerRule.await(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.iv_back).performClick();
        // Runs the work posted to the main looper so the finish from the back button has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
