/*
 * Binds three chat list adapters to beans built from JSON and lays them out in a real RecyclerView
 * on a Robolectric activity. The tests then read each row's text, visibility and clicks. The beans
 * helper parses with the project's JsonParser, and the rows helper returns one item view per
 * adapter position, which the tests index by row. The greet tests also check that a reused row is
 * cleared when it is bound again.
 */
package com.obsavex.majiabao.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;

import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.majiabao.R;
import com.obsavex.majiabao.chat.bean.CustomeChatBean;
import com.obsavex.majiabao.chat.bean.FriendGreetBean;
import com.obsavex.majiabao.chat.bean.MyCustomeChatBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VestChatAdaptersTest {

    /**
     * The create_at values of 1500000000 are seconds, so the rows are expected to show the instant
     * 1500000000000 ms as MM-dd HH:mm. Formatting it here with the default time zone keeps the
     * expectation independent of where the test runs.
     */
    private static final String TIME = new SimpleDateFormat("MM-dd HH:mm").format(new Date(1500000000000L));
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The anonymous TypeToken subclass at each call keeps the list's element type, which a plain
     * List class would lose.
     */
    private <T> List<T> beans(String json, TypeToken<List<T>> type) {
        return new JsonParser().fromJson(json, type.getType());
    }

    /** Shows the adapter in a RecyclerView and returns its rows. */
    private View[] rows(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        // An exact size of 1080 by 5000 pixels leaves room for every row. A row that is not laid
        // out has no view holder, and the loop below would then fail on null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        View[] rows = new View[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = rv.findViewHolderForAdapterPosition(i).itemView;
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void greetRowsShowNameMessageTimeAnchorMarkAndUnreadCount() {
        // The second bean leaves out last_msg and quality_anchor and has msg_count 0. That must
        // give an empty message and hide both the anchor mark and the unread count. Neither bean
        // sets a vip field, so the vip flag stays gone.
        View[] rows = rows(new XlGreetListAdapter(beans("[{nickname:'Ann',last_msg:'hi',update_at:'10:00',quality_anchor:'1',msg_count:'3'},"
                + "{nickname:'Bo',msg_count:'0'}]", new TypeToken<List<FriendGreetBean>>() {}), activity));
        assertEquals("Ann", text(rows[0], R.id.tv_name));
        assertEquals("hi", text(rows[0], R.id.tv_message));
        assertEquals("10:00", text(rows[0], R.id.tv_time));
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.anchor_type_tv).getVisibility());
        assertEquals("3", text(rows[0], R.id.tv_number));
        assertEquals(View.GONE, rows[0].findViewById(R.id.vip_flag_img).getVisibility());
        assertEquals("", text(rows[1], R.id.tv_message));
        assertEquals(View.GONE, rows[1].findViewById(R.id.anchor_type_tv).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.tv_number).getVisibility());
    }

    @Test
    public void aReusedGreetRowDropsTheNameAndAvatarOfItsPreviousItem() throws Exception {
        XlGreetListAdapter adapter = new XlGreetListAdapter(beans("[{nickname:'Ann',avatar:'/ann.png'}]",
                new TypeToken<List<FriendGreetBean>>() {}), activity);
        View first = rows(adapter)[0];
        ImageView avatar = first.findViewById(R.id.iv_img);
        // The avatar loads asynchronously, so the test polls until the first binding has set a
        // drawable before it rebinds.
        ServerRule.await(() -> avatar.getDrawable() != null);

        adapter.setNewData(beans("[{msg_count:'0'}]", new TypeToken<List<FriendGreetBean>>() {}));
        // Running the main looper's pending work lets the RecyclerView rebind after setNewData.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) first.getParent()).findViewHolderForAdapterPosition(0).itemView;
        // Getting the same ImageView back proves the old holder was reused. The empty name and
        // null drawable then show that the new bean's missing fields cleared the old values.
        assertSame(avatar, row.findViewById(R.id.iv_img));
        assertEquals("", text(row, R.id.tv_name));
        assertNull(avatar.getDrawable());
    }

    @Test
    public void customerServiceRowsShowTextPicturesAndListsByType() {
        // Types 1, 2 and 5 give a text row, a picture row and a list row, all with the same
        // create_at.
        CustomeChatAdapter adapter = new CustomeChatAdapter(beans("[{fromUser:{},itemType:1,data:{create_at:'1500000000',msg:'hello'}},"
                + "{fromUser:{},itemType:2,data:{create_at:'1500000000',info:{image_url:'pic.png'}}},"
                + "{fromUser:{},itemType:5,data:{create_at:'1500000000',info:{title:'T',desc:'D',lists:[{num:1,title:'a'},{num:2,title:'b'}]}}}]",
                new TypeToken<List<CustomeChatBean>>() {}));
        List<String> opened = new ArrayList<>();
        adapter.setOnPicClickListener(opened::add);
        View[] rows = rows(adapter);
        assertEquals("hello", text(rows[0], R.id.content));
        assertEquals(TIME, text(rows[0], R.id.time));
        assertTrue(rows[1].findViewById(R.id.content) instanceof ImageView);
        rows[1].findViewById(R.id.content).performClick();
        assertEquals("[pic.png]", opened.toString());
        // The list row joins title and desc with nothing between them, then adds num.title and a
        // newline for each entry.
        assertEquals("TD\n1.a\n2.b\n", text(rows[2], R.id.content));
    }

    @Test
    public void friendChatRowsShowEveryHandledType() {
        FriendChatRvNewAdapter adapter = new FriendChatRvNewAdapter(beans("[{fromUser:{},itemType:23,data:{create_at:'1500000000',msg:'sent'}},"
                + "{fromUser:{},itemType:63,data:{create_at:'1500000000',msg:'call ended'}},{fromUser:{},itemType:99,data:{create_at:'1500000000',msg:'missed'}}]",
                new TypeToken<List<MyCustomeChatBean>>() {}), activity);
        List<Integer> clicked = new ArrayList<>();
        // The child-click listener receives the adapter position, so clicking img in the third row
        // reports 2.
        adapter.setOnItemChildClickListener((a, view, position) -> clicked.add(position));
        View[] rows = rows(adapter);
        assertEquals("sent", text(rows[0], R.id.content));
        assertEquals("call ended", text(rows[1], R.id.content));
        assertEquals("missed", text(rows[2], R.id.content));
        assertEquals(TIME, text(rows[2], R.id.time));
        rows[2].findViewById(R.id.img).performClick();
        assertEquals("[2]", clicked.toString());
    }
}
