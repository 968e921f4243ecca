package com.obsavex.ksk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;

/**
 * The state of the chat's input bar: the emoji board and the quick-reply panel (one open at a
 * time, the keyboard closed while either is), which quick-reply tab is chosen, and the free-call
 * and next buttons hidden while a panel is open.
 */
public class InputPanelHelper {

    private Activity activity;
    private TextView messageTab;
    private TextView pictureTab;
    private TextView voiceTab;
    private EmojiBoard emojiBoard;
    private RelativeLayout quickReplyPanel;
    private int nextVisibility = View.GONE;
    private boolean emojiShowing;
    private boolean commonShowing;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void bindQuickReplyViews(TextView message, TextView picture, TextView voice) {
        messageTab = message;
        pictureTab = picture;
        voiceTab = voice;
    }

    /** Emoji tapped on the board are typed into the text box. */
    public void bindEmojiInput(final EmojiEdittext input, EmojiBoard board) {
        emojiBoard = board;
        board.setOnEmojiClickListener(new EmojiBoard.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                input.getText().insert(input.getSelectionStart(), emoji);
            }
        });
    }

    public void showPanel(View anchor, TextView freeCall, ImageView next, RelativeLayout panel, EmojiBoard board, String couponTotal) {
        quickReplyPanel = panel;
        hideKeyboard(anchor);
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
        if (emojiShowing) {
            board.setVisibility(View.GONE);
            emojiShowing = false;
            restoreButtons(couponTotal, freeCall, next);
            return;
        }
        hideKeyboard(anchor);
        hideButtons(freeCall, next);
        panel.setVisibility(View.GONE);
        board.setVisibility(View.VISIBLE);
        commonShowing = false;
        emojiShowing = true;
    }

    /** Chooses the quick-reply tab: 1 the phrases; any other mode none. */
    public void setSendMode(int mode) {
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
        if (emojiBoard != null) {
            emojiBoard.setVisibility(emojiShowing ? View.VISIBLE : View.GONE);
        }
        if (quickReplyPanel != null) {
            quickReplyPanel.setVisibility(commonShowing ? View.VISIBLE : View.GONE);
        }
    }

    private void select(TextView tab) {
        for (TextView each : new TextView[]{messageTab, pictureTab, voiceTab}) {
            if (each != null) {
                each.setSelected(each == tab);
            }
        }
    }

    private void hideButtons(TextView freeCall, ImageView next) {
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
