/*
 * Caps the measured height of the ListView at a pixel limit set by the caller; until a limit is
 * set there is no cap.
 */
package com.obsavex.ksk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** A ListView that grows with its rows up to a maximum height. */
public class MaxListView extends ListView {

    private int maxHeight = Integer.MAX_VALUE;

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListViewHeight(int px) {
        maxHeight = px;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with AT_MOST maxHeight, so the list can be shorter
        // than the cap when its rows need less.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
    }
}
