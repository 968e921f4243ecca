/*
 * Fills each quick-reply row from a CyyEvent. The picture view is shown and loaded only when a
 * picture URL is present. The text shows the voice length with ″ when a voice URL is present, and
 * otherwise the reply's text, or blank when that is empty.
 */
package com.obsavex.ksk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.BaseQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.CyyEvent;

import java.util.ArrayList;

/**
 * The user's quick replies of one kind in the input bar's panel: a text, a picture or a voice's
 * length.
 */
public class QuickReplyAdapter extends BaseQuickAdapter<CyyEvent, BaseViewHolder> {

    public QuickReplyAdapter() {
        super(R.layout.item_quick_reply, new ArrayList<CyyEvent>());
    }

    @Override
    protected void convert(BaseViewHolder helper, CyyEvent item) {
        ImageView picture = helper.getView(R.id.iv_picture);
        // Visibility is set on every bind, so a recycled row does not keep an earlier picture.
        helper.setVisible(R.id.iv_picture, !TextUtils.isEmpty(item.getPicUrl()));
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            ImageLoader.with(helper.itemView.getContext()).load(item.getPicUrl()).into(picture);
        }
        // A voice URL wins over any text: a voice time of 5 shows 5″ even when text is set.
        helper.setText(R.id.tv_content, !TextUtils.isEmpty(item.getVoiceUrl()) ? item.getVoiceTime() + "″"
                : TextUtils.isEmpty(item.getText()) ? "" : item.getText());
    }
}
