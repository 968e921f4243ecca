/*
 * Wraps one numeric EditText, capped at DIGITS characters, inside a LinearLayout, and reports to
 * an optional listener after every text change. The listener hears inputComplete when the text is
 * exactly DIGITS long and invalidContent for any other length. Callers read the code with
 * getEditContent or reach the field through getEditText.
 */
package com.obsavex.majiabao.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a verification code of {@link #DIGITS} digits; tells its listener when all are typed.
 */
public class VerifyCodeView extends LinearLayout {

    public static final int DIGITS = 4;

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    private final EditText editText;
    private InputCompleteListener listener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter stops input at DIGITS, so the length reaches 4 but never passes it; pasting
        // 123456 keeps 1234.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported, and setting one later
                // does not replay the current text.
                if (listener == null) {
                    return;
                }
                if (s.length() == DIGITS) {
                    listener.inputComplete();
                } else {
                    // Any length other than 4 lands here, including an emptied field; backspacing
                    // 1234 to 123 reports invalid content.
                    listener.invalidContent();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
