package com.common.sns.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's text box, into which {@link EmojiBoard} types its emoji.
 */
public class EmojiEdittext extends EditText {

    public EmojiEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
