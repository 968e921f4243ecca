/*
 * Shows a bottom-docked dialog with one text field and a send button. Non-empty text goes to the
 * send listener, and the shown listener is told each time the dialog starts. Sending does not
 * clear the text; callers use clearText for that. The input field is only assigned in onCreate, so
 * clearText needs the dialog to have been created first.
 */
package com.obsavex.ksk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.obsavex.ksk.R;

/** A text box with a send button at the bottom of the screen, with the soft keyboard up. */
public class KeyboardDialog extends Dialog {

    public interface SendTextListener {
        void sendTextFromDialog(String text);
    }

    public interface KeyboardShownListener {
        void onKeyboardShown();
    }

    private SendTextListener sendTextListener;
    private KeyboardShownListener keyboardShownListener;
    private EditText input;

    public KeyboardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_keyboard);
        getWindow().setGravity(Gravity.BOTTOM);
        input = findViewById(R.id.keyboard_input_edt);
        findViewById(R.id.keyboard_send_btn).setOnClickListener(v -> {
            String text = input.getText().toString();
            // Empty text is dropped silently, while whitespace-only text still passes because
            // TextUtils.isEmpty checks only the length.
            if (!TextUtils.isEmpty(text) && sendTextListener != null) {
                sendTextListener.sendTextFromDialog(text);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not just the first, so a dialog that is reopened fires the
        // listener again.
        if (keyboardShownListener != null) {
            keyboardShownListener.onKeyboardShown();
        }
    }

    public void setSendTextListener(SendTextListener listener) {
        sendTextListener = listener;
    }

    public void setKeyboardShownListener(KeyboardShownListener listener) {
        keyboardShownListener = listener;
    }

    public void clearText() {
        input.setText("");
    }
}
