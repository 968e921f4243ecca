package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's popup view: a layout that show() puts in a dialog of its own.
 */
public class BasePopupView extends FrameLayout {

    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * Shows a plain dialog at once, without the show and dismiss animations XPopup plays.
     */
    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.setContentView(this);
            dialog.setCancelable(dismissOnBackPressed);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
