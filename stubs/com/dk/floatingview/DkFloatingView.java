package com.dk.floatingview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the dk floating-view library's view: the inflated layout, whose children with an
 * id report their clicks to the listener.
 */
public class DkFloatingView extends FrameLayout {

    /** Click on a child of the floating view, by the child's id. */
    public interface OnChildClickListener {
        void onChildClick(int childViewId);
    }

    private OnChildClickListener listener;

    public DkFloatingView(Context context, int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        wireClicks(this);
    }

    void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    private void wireClicks(View view) {
        if (view != this && view.getId() != View.NO_ID) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChildClick(v.getId());
                    }
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                wireClicks(group.getChildAt(i));
            }
        }
    }
}
