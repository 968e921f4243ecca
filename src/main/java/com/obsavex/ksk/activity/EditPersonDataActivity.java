package com.obsavex.ksk.activity;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The screen for editing the profile.
 */
public class EditPersonDataActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_person_data;
    }
}
