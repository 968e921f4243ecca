/*
 * Shows a fixed video-cover title and, under it, the url string extra of the launching intent, in
 * a plain layout with two text views.
 */
package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

/**
 * The cover of a picked video: which video.
 */
public class VideoCoverActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_plain;
    }

    /**
     * A missing url extra gives null, which leaves the info view empty.
     */
    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_plain_title)).setText(R.string.video_cover_title);
        ((TextView) findViewById(R.id.tv_plain_info)).setText(getIntent().getStringExtra("url"));
    }
}
