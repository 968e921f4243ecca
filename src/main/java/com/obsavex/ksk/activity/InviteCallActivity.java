package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.LiveCallBean;

/**
 * The outgoing call: whom the user is calling.
 */
public class InviteCallActivity extends BaseActivity {

    public String CTAG = "InviteCallActivity0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_plain;
    }

    @Override
    public void initViews() {
        LiveCallBean bean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        ((TextView) findViewById(R.id.tv_plain_title)).setText(R.string.invite_call_title);
        ((TextView) findViewById(R.id.tv_plain_info)).setText(bean.getToUser().getUid());
    }
}
