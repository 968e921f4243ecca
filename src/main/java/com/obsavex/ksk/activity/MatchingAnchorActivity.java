package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.utils.MatchManager;

/**
 * The running match: open until the match is cancelled or the user leaves.
 */
public class MatchingAnchorActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_plain;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_plain_title)).setText(R.string.matching_title);
        MatchManager.getInstance().startMatch(this);
    }
}
