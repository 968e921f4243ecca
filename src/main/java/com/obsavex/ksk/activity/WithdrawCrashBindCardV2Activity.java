/*
 * Sets up the bank-card binding screen: it puts its own title in the header, lets the back icon
 * finish the activity and hides the layout's detail view.
 */
package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * Binding a bank card for withdrawals.
 */
public class WithdrawCrashBindCardV2Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_dh;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("绑定银行卡");
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        findViewById(R.id.tv_detail).setVisibility(android.view.View.GONE);
    }
}
