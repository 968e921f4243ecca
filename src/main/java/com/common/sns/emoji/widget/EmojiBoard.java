/*
 * Builds one centred TextView key per code point in EMOJI and lays the keys out in a grid.
 * Clicking a key passes that key's text to the listener set last, or does nothing while none is
 * set.
 */
package com.common.sns.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * A board of emoji; a tap reports the emoji to its listener.
 */
public class EmojiBoard extends GridLayout {

    private static final int[] EMOJI = {0x1F600, 0x1F601, 0x1F602, 0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F622,
            0x1F62D, 0x1F620, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F339, 0x2764, 0x1F389};

    /** Receives the tapped emoji. */
    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }

    private OnEmojiClickListener listener;

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sixteen keys in eight columns give two rows.
        setColumnCount(8);
        for (int code : EMOJI) {
            final TextView key = new TextView(context);
            // Code points above 0xFFFF become a two-char surrogate pair, so each key's string has
            // length 1 or 2.
            key.setText(new String(Character.toChars(code)));
            key.setTextSize(24);
            key.setGravity(Gravity.CENTER);
            key.setPadding(8, 8, 8, 8);
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after construction.
                    if (listener != null) {
                        listener.onEmojiClick(key.getText().toString());
                    }
                }
            });
            addView(key);
        }
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }
}
