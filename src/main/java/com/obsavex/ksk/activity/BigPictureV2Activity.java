/*
 * Resolves the picture URL, loads it into iv_page_picture in the shared page layout, and
 * optionally schedules finish().
 */
package com.obsavex.ksk.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.obsavex.kskhx.ImageLoader;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.utils.PictureCache;

import java.util.Map;

/**
 * Shows one picture: the "picture_url" extra, or the chat picture at "PICTURE_POSITION". A "time"
 * extra (seconds) closes it when the time is up, as a burn-after-read picture.
 */
public class BigPictureV2Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_page;
    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra("picture_url");
        int position = getIntent().getIntExtra("PICTURE_POSITION", -1);
        // This runs only when no picture_url extra came. The first entry whose value equals
        // position sets url, and later matches are skipped because url is then non-null. With no
        // match, url stays null.
        for (Map.Entry<String, Integer> entry : PictureCache.getInstance().getPictureMap().entrySet()) {
            if (url == null && entry.getValue() == position) {
                url = entry.getKey();
            }
        }
        ImageView picture = findViewById(R.id.iv_page_picture);
        picture.setVisibility(View.VISIBLE);
        ImageLoader.with(this).load(url).into(picture);
        // Seconds become milliseconds, so "5" closes the screen 5000 ms after initView. A
        // non-numeric value makes parseLong throw.
        String time = getIntent().getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            picture.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, Long.parseLong(time) * 1000);
        }
    }
}
