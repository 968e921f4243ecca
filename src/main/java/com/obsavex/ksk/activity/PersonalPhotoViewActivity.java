/*
 * Reads the photo list and start index from the intent and shows one photo at a time in the shared
 * page layout. show redraws the counter title and loads the image at the current position; each
 * tap moves the index forward and calls show again.
 */
package com.obsavex.ksk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obsavex.kskhx.ImageLoader;

import com.common.sns.bean.MyPhotoItemBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the photo at "position" of the "data" album photos of the user "toUid"; a tap shows the
 * next one.
 */
public class PersonalPhotoViewActivity extends BaseActivity {

    private ArrayList<MyPhotoItemBean> photos;
    private int position;

    @SuppressWarnings("unchecked")
    @Override
    public void initView() {
        photos = (ArrayList<MyPhotoItemBean>) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        final ImageView picture = findViewById(R.id.iv_page_picture);
        picture.setVisibility(View.VISIBLE);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps back to the first photo: with 3 photos, position 2 becomes (2 + 1) % 3 =
                // 0.
                position = (position + 1) % photos.size();
                show(picture);
            }
        });
        show(picture);
    }

    private void show(ImageView picture) {
        ((TextView) findViewById(R.id.tv_page_title)).setText((position + 1) + "/" + photos.size());
        ImageLoader.with(this).load(photos.get(position).getUrl()).into(picture);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_page;
    }
}
