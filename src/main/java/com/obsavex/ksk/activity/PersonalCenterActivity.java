package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/** A user's page, opened with the user's id as "toUid". */
public class PersonalCenterActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.personal_uid_tv)).setText(getString(R.string.id_number, getIntent().getStringExtra("toUid")));
    }
}
