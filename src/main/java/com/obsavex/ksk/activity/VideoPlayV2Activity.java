package com.obsavex.ksk.activity;

import android.view.View;
import android.widget.VideoView;

import com.common.sns.bean.MyVideoItemBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

import java.util.ArrayList;

/**
 * Plays the video at "position" of the "urls" videos.
 */
public class VideoPlayV2Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_page;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        ArrayList<MyVideoItemBean> videos = (ArrayList<MyVideoItemBean>) getIntent().getSerializableExtra("urls");
        VideoView video = findViewById(R.id.vv_page_video);
        video.setVisibility(View.VISIBLE);
        video.setVideoPath(videos.get(getIntent().getIntExtra("position", 0)).getVideoUrl());
        video.start();
    }
}
