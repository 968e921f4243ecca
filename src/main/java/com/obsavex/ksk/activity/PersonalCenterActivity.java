package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The profile page of the user in the "toUid" extra.
 */
public class PersonalCenterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_page;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_page_title)).setText(getString(R.string.page_personal_center) + " " + getIntent().getStringExtra("toUid"));
    }
}
