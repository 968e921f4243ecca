package com.obsavex.ksk.adapter;

import android.widget.ImageView;

import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.dx;
import cn.obsavex.kskhx.dz;

import com.common.sns.bean.MyPhotoItemBean;
import com.obsavex.ksk.R;

/**
 * The album strip of the chat's profile card; a locked photo shows the lock colour.
 */
public class MessageListAdapter extends dx<MyPhotoItemBean, dz> {

    public MessageListAdapter() {
        super(R.layout.item_message_album, null);
    }

    @Override
    protected void convert(dz helper, MyPhotoItemBean item) {
        ImageView photo = helper.O00000Oo(R.id.iv_photo);
        if ("1".equals(item.getAlbum_status())) {
            ImageLoader.with(photo.getContext()).load(item.getUrl()).into(photo);
        } else {
            photo.setImageResource(R.mipmap.icon_chat_person_auth_name_no);
        }
    }
}
