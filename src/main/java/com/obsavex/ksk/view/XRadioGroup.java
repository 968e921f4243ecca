/*
 * When a child is added, walks it recursively through view groups, gives every RadioButton found
 * the same listener, and takes a checked one as the current checkedId. When a button becomes
 * checked, the listener unchecks the button with the old id, found anywhere in the group, then
 * records the new id and notifies. Buttons are matched by id, so each needs a distinct one.
 */
package com.obsavex.ksk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one of its radio buttons,
 * at any depth, unchecks the one checked before and tells the listener.
 */
public class XRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    /**
     * This is true while the group itself unchecks the old button, so that change is not handled
     * as a new choice.
     */
    private boolean unchecking;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (!isChecked || unchecking) {
                return;
            }
            // If the button was already current there is nothing to uncheck; with nothing checked
            // yet, checkedId is NO_ID and findViewById finds no view.
            View previous = checkedId == button.getId() ? null : findViewById(checkedId);
            if (previous instanceof CompoundButton) {
                unchecking = true;
                ((CompoundButton) previous).setChecked(false);
                unchecking = false;
            }
            // For example, with A checked, checking B unchecks A, sets checkedId to B's id and
            // reports B to the listener.
            checkedId = button.getId();
            if (listener != null) {
                listener.onCheckedChanged(XRadioGroup.this, checkedId);
            }
        }
    };

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Hooking happens before super.addView, so a button checked in XML is recorded as current
        // as soon as it joins the group.
        hook(child);
        super.addView(child, index, params);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                hook(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Only width and height carry over from other params types; weight, gravity and margins
        // start at their defaults.
        return new LayoutParams(params.width, params.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only this class's params are kept as they are; any other type is converted by the method
        // above.
        return params instanceof LayoutParams;
    }

    /** A child's width and weight in the row. */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
