package com.obsavex.ksk.adapter;

import android.widget.ImageView;

import cn.obsavex.kskhx.BaseQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.FriendChatBottomRvItemBean;

import java.util.List;

/**
 * The chat's bottom menu: each entry's icon, given as a resource id in digits, over its label.
 */
public class BottomMenuAdapter extends BaseQuickAdapter<FriendChatBottomRvItemBean, BaseViewHolder> {

    public BottomMenuAdapter(List<FriendChatBottomRvItemBean> data) {
        super(R.layout.item_friend_chat_bottom_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendChatBottomRvItemBean item) {
        ImageView icon = helper.getView(R.id.iv_icon);
        icon.setImageResource(Integer.parseInt(item.getIcon()));
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
