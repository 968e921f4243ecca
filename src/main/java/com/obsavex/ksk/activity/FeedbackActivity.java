/*
 * Supplies only its layout, activity_feedback; everything else is inherited from BaseActivity.
 */
package com.obsavex.ksk.activity;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The feedback screen.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }
}
