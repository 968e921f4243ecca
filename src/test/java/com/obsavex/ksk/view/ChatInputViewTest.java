/*
 * Drives the red-pack dialog of ChatInputView under Robolectric. The static
 * CountdownUtils.redPackSeconds decides whether the receive button counts down or can be clicked.
 * A click hands the parsed rewards and a layout to the listener, and the dialog stays open until
 * dismissRedPack is called.
 */
package com.obsavex.ksk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.RedPackBean;
import com.obsavex.ksk.utils.CountdownUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatInputViewTest {

    @Test
    public void redPackCanBeClaimedOnlyWhenItsCountdownIsOver() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RedPackBean bean = new Gson().fromJson(
                "{is_receive:true,after_time:'0',info:{title:'t',content:[{icon:'',num:'2'},{icon:'',num:'100'}]}}", RedPackBean.class);
        List<Object> claimed = new ArrayList<>();
        ChatInputView dialogs = new ChatInputView(activity);

        // 65 seconds left shows as minutes and seconds (1*60+5 gives 01:05) on a disabled button.
        CountdownUtils.redPackSeconds = 65;
        dialogs.showRedPack(bean, (rewards, layout) -> claimed.add(rewards));
        Button receive = ShadowDialog.getLatestDialog().findViewById(R.id.btn_red_pack_receive);
        assertFalse(receive.isEnabled());
        assertEquals("01:05", receive.getText().toString());

        // The countdown is static shared state, so it is set before each showRedPack call; zero
        // makes the button clickable.
        CountdownUtils.redPackSeconds = 0;
        dialogs.showRedPack(bean, (rewards, layout) -> {
            claimed.add(rewards);
            claimed.add(layout);
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_red_pack_receive).performClick();

        assertTrue(dialogs.isRedPackShowing());
        // The two content entries in the JSON give two rewards. They sit at index 0 because the
        // first dialog's listener never ran: its button stayed disabled and was never clicked.
        assertEquals(2, ((List<?>) claimed.get(0)).size());
        assertTrue(claimed.get(1) instanceof RelativeLayout);
        dialogs.dismissRedPack();
        assertFalse(dialogs.isRedPackShowing());
    }
}
