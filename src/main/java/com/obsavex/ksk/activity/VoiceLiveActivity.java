/*
 * Shows the voice call room of a match: it reads the serialized "matchInfo" extra and puts a fixed
 * title and the room id from its data into the plain-text layout.
 */
package com.obsavex.ksk.activity;

import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.MatchSuccessInfo;

/**
 * The voice call room of a match.
 */
public class VoiceLiveActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_plain;
    }

    @Override
    public void initViews() {
        MatchSuccessInfo info = (MatchSuccessInfo) getIntent().getSerializableExtra("matchInfo");
        ((TextView) findViewById(R.id.tv_plain_title)).setText(R.string.voice_live_title);
        ((TextView) findViewById(R.id.tv_plain_info)).setText(info.getData().getRoomId());
    }
}
