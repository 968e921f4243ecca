package com.obsavex.ksk.activity;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The screen for posting a moment.
 */
public class AddMomentActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_moment;
    }
}
