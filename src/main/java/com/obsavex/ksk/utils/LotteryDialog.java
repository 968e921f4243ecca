/*
 * Builds the whole alert in its constructor, so a caller only creates and shows it.
 */
package com.obsavex.ksk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obsavex.ksk.R;

/**
 * Tells the user that a lottery has started.
 */
public class LotteryDialog extends AlertDialog {

    public LotteryDialog(Context context) {
        super(context);
        setTitle(R.string.lottery_title);
        setMessage(context.getString(R.string.lottery_message));
        // With a null listener, the button just dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_ok), (DialogInterface.OnClickListener) null);
    }
}
