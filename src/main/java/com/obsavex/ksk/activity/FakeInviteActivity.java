/*
 * Fills the plain home layout from the intent. It sets a fixed title string, shows the
 * fromuser_nickname extra as the info text, and loads the fromuser_avatar extra as the image.
 */
package com.obsavex.ksk.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cn.obsavex.kskhx.ImageLoader;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * A recommended user's video invitation: the user's name and avatar.
 */
public class FakeInviteActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_plain;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_plain_title)).setText(R.string.fake_invite_title);
        ((TextView) findViewById(R.id.tv_plain_info)).setText(getIntent().getStringExtra("fromuser_nickname"));
        // A missing avatar extra passes null to the loader.
        ImageLoader.with(this).load(getIntent().getStringExtra("fromuser_avatar")).into((ImageView) findViewById(R.id.iv_plain_image));
    }
}
