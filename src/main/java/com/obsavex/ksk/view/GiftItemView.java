package com.obsavex.ksk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The banner that tells of a gift sent: shown with its text for three seconds.
 */
public class GiftItemView extends TextView {

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(String text) {
        setText(text);
        setVisibility(View.VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 3000);
    }
}
