/*
 * Base of the vest package's screens: onCreate sets the layout id the subclass returns, then calls
 * initView and then initData, so data setup can use views already found. It also creates one
 * non-cancelable progress dialog on first use, which showLoadingDialog and hideLoadingDialog then
 * share.
 */
package com.obsavex.majiabao.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The base of the vest package's screens: sets the layout, then runs initView and initData.
 */
public abstract class BaseActivity extends Activity {

    private ProgressDialog loadingDialog;

    public abstract int initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
