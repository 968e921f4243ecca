/*
 * Builds one alert in its constructor, showing the coin balance from the package data, and show
 * displays that same dialog each time. The positive button starts the recharge screen from the
 * given activity, and the negative one only closes it.
 */
package com.obsavex.ksk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obsavex.ksk.activity.ChargeActivity;
import com.obsavex.ksk.bean.ChargePackageBean;

/**
 * The recharge prompt: shows the coins held and leads to the recharge screen.
 */
public class ChargeDialog {

    private final AlertDialog dialog;

    public ChargeDialog(final Activity activity, ChargePackageBean data) {
        // A null package shows a balance of 0.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("金币不足")
                .setMessage("当前余额 " + (data == null ? "0" : data.getCoin()) + " 金币")
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Starting from the activity itself means the intent needs no new-task
                        // flag.
                        activity.startActivity(new Intent(activity, ChargeActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
