package com.obsavex.ksk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.dx;
import cn.obsavex.kskhx.dz;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.CyyEvent;

import java.util.ArrayList;

/**
 * The user's quick replies of one kind in the input bar's panel: a text, a picture or a voice's
 * length.
 */
public class QuickReplyAdapter extends dx<CyyEvent, dz> {

    public QuickReplyAdapter() {
        super(R.layout.item_quick_reply, new ArrayList<CyyEvent>());
    }

    @Override
    protected void convert(dz helper, CyyEvent item) {
        ImageView picture = helper.O00000Oo(R.id.iv_picture);
        helper.O000000o(R.id.iv_picture, !TextUtils.isEmpty(item.getPicUrl()));
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            ImageLoader.with(helper.itemView.getContext()).load(item.getPicUrl()).into(picture);
        }
        helper.O000000o(R.id.tv_content, !TextUtils.isEmpty(item.getVoiceUrl()) ? item.getVoiceTime() + "″"
                : TextUtils.isEmpty(item.getText()) ? "" : item.getText());
    }
}
