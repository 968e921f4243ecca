/*
 * Renders the chat adapter and the bottom-menu adapter into laid-out RecyclerViews and checks the
 * views they bind. It also drives InputPanelHelper between the emoji board and the quick-reply
 * panel. Chat rows are built from JSON through the app's JsonParser, and every test shares one
 * bare Activity as its context.
 */
package com.obsavex.ksk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obsavex.kskhx.JsonParser;

import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.BottomMenuAdapter;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.bean.FriendChatBottomRvItemBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.utils.InputPanelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat list's rows, the bottom menu and the input bar's panels. */
@RunWith(RobolectricTestRunner.class)
public class ChatViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * The list is measured and laid out at an exact 1080×4000 so it binds every row. Without this,
     * findViewHolderForAdapterPosition returns null.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * The JSON keeps the sender, text and type fixed; only itemType, the message status and the
     * raw info object vary, and info is inserted unquoted.
     */
    private static MyCustomeChatBean row(int itemType, String status, String info) {
        MyCustomeChatBean bean = new JsonParser().fromJson("{\"itemType\":" + itemType + ",\"fromUser\":{\"uid\":\"1\"},"
                + "\"data\":{\"msg\":\"hi\",\"type\":\"text\",\"status\":\"" + status + "\",\"info\":" + info + "}}", MyCustomeChatBean.class);
        return bean;
    }

    @Test
    public void chatRowsShowTheirContentAndAFailedOneAsksToBeResent() {
        // Two text rows differ only in status, "1" and "2". The third row carries voice_time and
        // its own status in info.
        List<MyCustomeChatBean> rows = new ArrayList<>(Arrays.asList(row(23, "1", "null"), row(23, "2", "null"),
                row(35, "1", "{\"voice_time\":\"5\",\"status\":\"0\"}")));
        ChatAdapter adapter = new ChatAdapter(rows, activity);
        // The header takes adapter position 0, so data row i sits at position i+1. The failed
        // second row is therefore at 2.
        adapter.setHeaderView(new View(activity));
        final int[] resent = {-1};
        // This listener records the adapter position reported when a row asks to be resent.
        adapter.setOnItemPositionListener(position -> resent[0] = position);
        RecyclerView list = show(adapter);

        View read = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("hi", ((TextView) read.findViewById(R.id.content)).getText().toString());
        assertEquals("已读", ((TextView) read.findViewById(R.id.tv_status)).getText().toString());
        View failed = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_fail);
        assertEquals(View.VISIBLE, failed.getVisibility());
        failed.performClick();
        assertEquals(2, resent[0]);
        View voice = list.findViewHolderForAdapterPosition(3).itemView;
        // A voice_time of "5" is shown with a trailing ″. The unread dot shows for this row, whose
        // info status is "0".
        assertEquals("5″", ((TextView) voice.findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_unread).getVisibility());
    }

    @Test
    public void bottomMenuShowsThePinnedIcons() {
        List<FriendChatBottomRvItemBean> items = new ArrayList<>();
        // The ids are resource ids given as strings, and the adapter must resolve each of them to
        // an icon.
        for (String id : new String[]{"2131558624", "2131558632", "2131558621", "2131558629", "2131558626"}) {
            items.add(new FriendChatBottomRvItemBean(id, "x"));
        }
        RecyclerView list = show(new BottomMenuAdapter(items));
        for (int i = 0; i < items.size(); i++) {
            assertNotNull(((ImageView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_icon)).getDrawable());
        }
        // This pins one of those ids to R.mipmap.friend_chat_gift, so a change in resource
        // numbering fails here rather than silently losing icons.
        assertEquals(2131558621, R.mipmap.friend_chat_gift);
    }

    @Test
    public void emojiBoardTypesAndTakesTurnsWithTheQuickReplyPanel() {
        EmojiEdittext input = new EmojiEdittext(activity, null);
        EmojiBoard board = new EmojiBoard(activity, null);
        RelativeLayout quick = new RelativeLayout(activity);
        TextView freeCall = new TextView(activity);
        ImageView next = new ImageView(activity);
        // The helper must be attached to the activity and bound to the input and the board before
        // any panel is toggled.
        InputPanelHelper helper = new InputPanelHelper();
        helper.attach(activity);
        helper.bindEmojiInput(input, board);

        // The quick-reply panel is shown first, so the following toggle has to swap it out for the
        // emoji board and hide the free-call text.
        helper.showPanel(quick, freeCall, next, quick, board, "2");
        helper.toggleEmojiPanel(board, freeCall, next, board, quick, "2");
        assertEquals(View.VISIBLE, board.getVisibility());
        assertEquals(View.GONE, quick.getVisibility());
        assertEquals(View.GONE, freeCall.getVisibility());
        // Tapping the board's first child must type something into the bound input.
        board.getChildAt(0).performClick();
        assertFalse(input.getText().toString().isEmpty());
        // A second toggle hides the board again and brings back both the free-call text and the
        // next icon.
        helper.toggleEmojiPanel(board, freeCall, next, board, quick, "2");
        assertEquals(View.GONE, board.getVisibility());
        assertEquals(View.VISIBLE, freeCall.getVisibility());
        assertTrue(next.getVisibility() == View.VISIBLE);
    }
}
