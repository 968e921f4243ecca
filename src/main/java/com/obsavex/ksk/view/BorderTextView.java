/*
 * Draws the text first, then strokes a rectangle around the view in the current text colour, so
 * the frame follows colour state changes. The stroke width is fixed once in the constructor.
 */
package com.obsavex.ksk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView framed by a border in its text colour.
 */
public class BorderTextView extends TextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, converted to pixels with the screen density.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colour is read on every draw, so it tracks pressed or disabled text colours.
        borderPaint.setColor(getCurrentTextColor());
        // A stroke straddles its path, so an inset of half the width keeps the whole line inside
        // the view; a 2 px stroke runs the rectangle from 1 to width minus 1.
        float inset = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
    }
}
