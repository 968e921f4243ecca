/*
 * Keeps the chat input bar's panel state. attach must come first, because binding the list builds
 * its layout manager from the activity and closing the keyboard uses the activity's service.
 * showPanel and toggleEmojiPanel keep the emoji board and the quick-reply panel exclusive through
 * two flags. Before the first panel opens, they save the next button's visibility and hide both
 * buttons, and restoreButtons puts them back. Choosing a tab marks it selected and reloads the
 * reply list of that kind from the server; tapping a reply posts it on the EventBus, tagged by the
 * selected tab.
 */
package com.obsavex.ksk.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;

import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.QuickReplyAdapter;
import com.obsavex.ksk.bean.BaseListBean;
import com.obsavex.ksk.bean.CyyEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * The state of the chat's input bar: the emoji board and the quick-reply panel (one open at a
 * time, the keyboard closed while either is), which quick-reply tab is chosen with the user's
 * quick replies of that kind (choosing one posts the CyyEvent the chat sends), and the free-call
 * and next buttons hidden while a panel is open.
 */
public class InputPanelHelper {

    private Activity activity;
    private TextView messageTab;
    private TextView pictureTab;
    private TextView voiceTab;
    private final QuickReplyAdapter quickReplies = new QuickReplyAdapter();
    private EmojiBoard emojiBoard;
    private RelativeLayout quickReplyPanel;
    /**
     * This is the next button's visibility saved before a panel opened. It is GONE until then, so
     * restoreButtons hides the button if nothing was saved.
     */
    private int nextVisibility = View.GONE;
    private boolean emojiShowing;
    private boolean commonShowing;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is looked up in the message tab's parent view. attach must already have run, or the
     * layout manager gets a null context.
     */
    public void bindQuickReplyViews(TextView message, TextView picture, TextView voice) {
        messageTab = message;
        pictureTab = picture;
        voiceTab = voice;
        RecyclerView list = ((View) message.getParent()).findViewById(R.id.rv_cyy);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(quickReplies);
        quickReplies.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                CyyEvent reply = quickReplies.getItem(position);
                // The tag is taken from whichever tab is selected at tap time: picture, then
                // voice, else text.
                reply.setMessage(pictureTab.isSelected() ? "refreshCyyPic" : voiceTab.isSelected() ? "refreshCyyVOICE" : "refreshCyyText");
                EventBus.getDefault().post(reply);
            }
        });
    }

    /** Emoji tapped on the board are typed into the text box. */
    public void bindEmojiInput(final EmojiEdittext input, EmojiBoard board) {
        emojiBoard = board;
        board.setOnEmojiClickListener(new EmojiBoard.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                // Inserts at the cursor instead of appending to the end.
                input.getText().insert(input.getSelectionStart(), emoji);
            }
        });
    }

    public void showPanel(View anchor, TextView freeCall, ImageView next, RelativeLayout panel, EmojiBoard board, String couponTotal) {
        quickReplyPanel = panel;
        hideKeyboard(anchor);
        // Runs before the flags change, so it can still tell whether another panel was already
        // open.
        hideButtons(freeCall, next);
        board.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        emojiShowing = false;
        commonShowing = true;
    }

    public void hidePanel(View anchor, TextView freeCall, ImageView next, RelativeLayout panel, EmojiBoard board, String couponTotal) {
        quickReplyPanel = panel;
        panel.setVisibility(View.GONE);
        commonShowing = false;
        restoreButtons(couponTotal, freeCall, next);
    }

    public void toggleEmojiPanel(View anchor, TextView freeCall, ImageView next, EmojiBoard board, RelativeLayout panel, String couponTotal) {
        emojiBoard = board;
        quickReplyPanel = panel;
        // A second toggle closes the board and brings the buttons back. It does not reopen the
        // quick-reply panel.
        if (emojiShowing) {
            board.setVisibility(View.GONE);
            emojiShowing = false;
            restoreButtons(couponTotal, freeCall, next);
            return;
        }
        // Uses the same order as showPanel: the buttons are hidden before the flags flip, so the
        // saved next visibility is the one from before any panel.
        hideKeyboard(anchor);
        hideButtons(freeCall, next);
        panel.setVisibility(View.GONE);
        board.setVisibility(View.VISIBLE);
        commonShowing = false;
        emojiShowing = true;
    }

    /** Chooses the quick-reply tab: 1 the phrases; any other mode none. */
    public void setSendMode(int mode) {
        // Any mode other than 1 clears every tab's selection and loads nothing.
        select(mode == 1 ? messageTab : null);
    }

    public void showCommonImages() {
        select(pictureTab);
    }

    public void showCommonVoices() {
        select(voiceTab);
    }

    /** Shows the free-call button again when coupons are left, and the next button as it was. */
    public void restoreButtons(String couponTotal, TextView freeCall, ImageView next) {
        // Free call shows only for a non-empty count other than "0": "3" shows it, while "" or "0"
        // hides it.
        freeCall.setVisibility(TextUtils.isEmpty(couponTotal) || "0".equals(couponTotal) ? View.GONE : View.VISIBLE);
        next.setVisibility(nextVisibility);
    }

    public void setEmojiShowing(boolean showing) {
        emojiShowing = showing;
    }

    public void setCommonShowing(boolean showing) {
        commonShowing = showing;
    }

    /** Shows the panels as the state says. */
    public void refresh() {
        // Uses whichever views were last passed in; a view never passed in is left as it is.
        if (emojiBoard != null) {
            emojiBoard.setVisibility(emojiShowing ? View.VISIBLE : View.GONE);
        }
        if (quickReplyPanel != null) {
            quickReplyPanel.setVisibility(commonShowing ? View.VISIBLE : View.GONE);
        }
    }

    private void select(TextView tab) {
        // Unbound tabs are skipped; each bound tab is selected only if it is the chosen one.
        for (TextView each : new TextView[]{messageTab, pictureTab, voiceTab}) {
            if (each != null) {
                each.setSelected(each == tab);
            }
        }
        if (tab != null) {
            // A tab that is neither the message nor the picture tab loads kind "3".
            loadQuickReplies(tab == messageTab ? "1" : tab == pictureTab ? "2" : "3");
        }
    }

    /** Lists the user's quick replies of the kind: "1" text, "2" picture, "3" voice. */
    private void loadQuickReplies(String kind) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", kind);
        // The list is cleared before the request, so replies of the previous kind don't linger. On
        // failure or a code other than "0", it stays empty.
        quickReplies.setNewData(null);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseListBean<CyyEvent> bean = new JsonParser().fromJson((String) data, new TypeToken<BaseListBean<CyyEvent>>() {
                }.getType());
                if ("0".equals(bean.getCode()) && bean.getData() != null) {
                    quickReplies.setNewData(bean.getData().getList());
                }
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Room.Cyy/lists");
    }

    private void hideButtons(TextView freeCall, ImageView next) {
        // Saves only when no panel is open. Otherwise the button is already GONE, and saving it
        // would overwrite the real value.
        if (!emojiShowing && !commonShowing) {
            nextVisibility = next.getVisibility();
        }
        freeCall.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
    }

    private void hideKeyboard(View anchor) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
    }
}
