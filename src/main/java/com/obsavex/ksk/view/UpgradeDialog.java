package com.obsavex.ksk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obsavex.ksk.R;

/**
 * Tells the user that a newer version of the app is out.
 */
public class UpgradeDialog extends AlertDialog {

    public UpgradeDialog(Context context) {
        super(context);
        setTitle(R.string.upgrade_title);
        setMessage(context.getString(R.string.upgrade_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_ok), (DialogInterface.OnClickListener) null);
    }
}
