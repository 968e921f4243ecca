package com.common.sns.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn a little bolder than normal (its text is stroked as well as filled).
 */
public class MediumBoldTextView extends TextView {

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(0.8f);
    }
}
