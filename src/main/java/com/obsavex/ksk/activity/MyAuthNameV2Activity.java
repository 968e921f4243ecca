/*
 * Shows the real-name verification layout, with no code of its own.
 */
package com.obsavex.ksk.activity;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The real-name verification screen.
 */
public class MyAuthNameV2Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_auth_name;
    }
}
