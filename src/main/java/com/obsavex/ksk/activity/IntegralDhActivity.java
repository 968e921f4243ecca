package com.obsavex.ksk.activity;

import android.content.Intent;
import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The exchange screen of the invite earnings ("UserType" "1": points, else commission; "EnterType"
 * tells where it was opened from): its log opens the exchange details.
 */
public class IntegralDhActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_dh;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("1".equals(getIntent().getStringExtra("UserType")) ? "积分兑换" : "佣金兑换");
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        findViewById(R.id.tv_detail).setOnClickListener(v -> startActivity(new Intent(this, IntegralDhDetailUserActivity.class)));
    }
}
