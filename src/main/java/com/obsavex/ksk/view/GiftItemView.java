package com.obsavex.ksk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** The banner that tells of a gift just sent: who sent what. */
public class GiftItemView extends TextView {

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showGift(String text) {
        setText(text);
        setVisibility(View.VISIBLE);
    }
}
