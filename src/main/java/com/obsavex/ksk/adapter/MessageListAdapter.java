/*
 * Shows each photo of the album strip. A photo whose album_status is "1" is loaded from its URL
 * with the image view's own context. Any other status, null included, shows a fixed mipmap image
 * instead.
 */
package com.obsavex.ksk.adapter;

import android.widget.ImageView;

import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.BaseQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.common.sns.bean.MyPhotoItemBean;
import com.obsavex.ksk.R;

/**
 * The album strip of the chat's profile card; a locked photo shows the lock colour.
 */
public class MessageListAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    public MessageListAdapter() {
        super(R.layout.item_message_album, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        ImageView photo = helper.getView(R.id.iv_photo);
        if ("1".equals(item.getAlbum_status())) {
            ImageLoader.with(photo.getContext()).load(item.getUrl()).into(photo);
        } else {
            photo.setImageResource(R.mipmap.icon_chat_person_auth_name_no);
        }
    }
}
