package com.obsavex.majiabao.activity;

import com.obsavex.majiabao.R;
import com.obsavex.majiabao.base.BaseActivity;

/**
 * The vest package's home screen, opened after login when a sex is stored.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_main_mj;
    }
}
