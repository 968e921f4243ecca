/*
 * Uses the activity_customer_service layout and only touches the tv_title_name view.
 */
package com.obsavex.ksk.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The customer-service chat; titled with the "to_nickname" extra when one is given.
 */
public class CustomerServiceAssistantActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView() {
        String nickname = getIntent().getStringExtra("to_nickname");
        // A missing or empty extra leaves whatever title the layout already shows.
        if (!TextUtils.isEmpty(nickname)) {
            ((TextView) findViewById(R.id.tv_title_name)).setText(nickname);
        }
    }
}
