/*
 * Plays one video picked from a serialized list passed in the intent. initView takes the item at
 * the "position" extra (0 when it is absent) and hands its URL to the texture view. Playback
 * starts once the player reports it is prepared, and the view is released when the activity is
 * destroyed.
 */
package com.obsavex.ksk.activity;

import android.media.MediaPlayer;
import android.net.Uri;

import com.common.sns.bean.MyVideoItemBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.view.TextureVideoView;

import java.util.List;

/**
 * Plays the video at "position" of the "urls" list.
 */
public class VideoPlayV2Activity extends BaseActivity {

    private TextureVideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play_v2;
    }

    @Override
    public void initView() {
        List<MyVideoItemBean> urls = (List<MyVideoItemBean>) getIntent().getSerializableExtra("urls");
        videoView = findViewById(R.id.texture_view);
        // Playback is started only from the prepared callback, not right after the URI is set
        // below.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        // The URI is set after the listener, so the prepared callback is already in place when
        // loading begins.
        videoView.setVideoURI(Uri.parse(urls.get(getIntent().getIntExtra("position", 0)).getVideoUrl()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
