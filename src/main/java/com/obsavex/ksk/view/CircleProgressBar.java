/*
 * Draws a stroked arc that starts at twelve o'clock and sweeps clockwise in proportion to a
 * progress value set from outside.
 */
package com.obsavex.ksk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress, 0 to 100. */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.parseColor("#FF5C8A"));
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 3 px inset is half the 6 px stroke, so the outer edge of the ring stays inside the
        // view.
        bounds.set(3, 3, getWidth() - 3, getHeight() - 3);
        // Each unit of progress is 3.6 degrees, so 25 sweeps 90 degrees and 100 draws the full
        // circle.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
