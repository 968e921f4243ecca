/*
 * Lays out a horizontal bar with a ViewFlipper taking the spare width and a close mark at the end.
 * setNotices rebuilds one text row per notice and starts the turning only when there is more than
 * one. Tapping the close mark stops the turning and hides the whole bar. setNotices never makes
 * the bar visible again, so the bar stays hidden after a later call.
 */
package com.obsavex.ksk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obsavex.ksk.bean.NoticeBean;

import java.util.List;

/**
 * The notice bar: its notices turn one after another, and a close mark hides the bar when the
 * notices may be closed.
 */
public class NoticeViewFlipperLayout extends LinearLayout {

    private final ViewFlipper flipper;
    private final TextView close;

    public NoticeViewFlipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(3000);
        // A width of 0 with weight 1 gives the flipper all the width the close mark leaves free.
        addView(flipper, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        close = new TextView(context);
        close.setText("×");
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.stopFlipping();
                setVisibility(GONE);
            }
        });
        addView(close);
    }

    /** Shows the notices; canClose shows the close mark. */
    public void setNotices(List<NoticeBean.ItemBean> notices, boolean canClose) {
        flipper.removeAllViews();
        for (NoticeBean.ItemBean notice : notices) {
            TextView text = new TextView(getContext());
            text.setPadding(16, 8, 16, 8);
            text.setText(notice.getContent());
            flipper.addView(text);
        }
        close.setVisibility(canClose ? VISIBLE : GONE);
        // A single notice stays still, and an empty list leaves the flipper with no rows.
        if (notices.size() > 1) {
            flipper.startFlipping();
        }
    }
}
