/*
 * Shows the shared chat page layout with its title set to the page_charge string; nothing else on
 * the screen is set here.
 */
package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The recharge screen.
 */
public class ChargeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_page;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_page_title)).setText(R.string.page_charge);
    }
}
