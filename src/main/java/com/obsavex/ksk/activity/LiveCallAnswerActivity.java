package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.LiveCallBean;

/**
 * The incoming call: who is calling.
 */
public class LiveCallAnswerActivity extends BaseActivity {

    public String CTAG = "LiveCallAnswerActivity0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_plain;
    }

    @Override
    public void initViews() {
        LiveCallBean bean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        ((TextView) findViewById(R.id.tv_plain_title)).setText(R.string.answer_call_title);
        ((TextView) findViewById(R.id.tv_plain_info)).setText(bean.getFromUser().getNickname());
    }
}
