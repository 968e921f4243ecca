/*
 * Feeds every touch on the list to a gesture detector from an item touch listener that never
 * intercepts, so rows and scrolling behave as before. A single tap with no child under its point
 * calls the listener, with the list passed as the clicked view.
 */
package com.obsavex.ksk.view;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a list that lands on no row.
 */
public class RecyclerViewClickHelper {

    public static void setOnClickListener(final RecyclerView list, final View.OnClickListener listener) {
        final GestureDetector detector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps between rows, or below the last row, have no child under them and count as
                // empty space.
                if (list.findChildViewUnder(e.getX(), e.getY()) == null) {
                    listener.onClick(list);
                }
                return false;
            }
        });
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }
}
