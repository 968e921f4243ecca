/*
 * Builds a dialog from its layout, fills in the title and message, and shows the cancel button
 * only when asked. Callers attach click handlers to cancel and OK through the two setters, which
 * do nothing but attach them.
 */
package com.obsavex.majiabao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obsavex.majiabao.R;

/**
 * A message dialog with a title and an OK button, and a cancel button when asked for.
 */
public class MsgDialog extends Dialog {

    private final TextView cancel;
    private final TextView ok;

    public MsgDialog(Context context, String title, String message, boolean showCancel) {
        super(context);
        setContentView(R.layout.dialog_msg_mj);
        ((TextView) findViewById(R.id.tv_msg_title)).setText(title);
        ((TextView) findViewById(R.id.tv_msg_content)).setText(message);
        cancel = findViewById(R.id.tv_msg_cancel);
        ok = findViewById(R.id.tv_msg_ok);
        // GONE takes the button out of the layout, so OK stands alone; a listener set on a hidden
        // cancel button is never clicked.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setOnClickOkListener(View.OnClickListener listener) {
        ok.setOnClickListener(listener);
    }
}
