package com.obsavex.majiabao.chat.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.obsavex.kskhx.BaseQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;
import cn.obsavex.kskhx.ImageLoader;

import com.obsavex.majiabao.R;
import com.obsavex.majiabao.chat.bean.FriendGreetBean;

import java.util.List;

/**
 * Binds one greeting list row per FriendGreetBean, all using a single layout.
 */
public class XlGreetListAdapter extends BaseQuickAdapter<FriendGreetBean, BaseViewHolder> {
    private Activity activity;
    private int count;
    public XlGreetListAdapter(@Nullable List<FriendGreetBean> data,Activity activity) {
        super(R.layout.caise_friend_rv_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendGreetBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        // An empty avatar clears the image view, so a reused row does not show the previous
        // item's avatar.
        if (!TextUtils.isEmpty(item.getAvatar())){
            ImageLoader.with(activity)
                    .load(item.getAvatar()+"?x-oss-process=image/resize,h_150")
                    .into(ivImg);
        }else {
            ivImg.setImageDrawable(null);
        }
        ImageView vipImg = helper.getView(R.id.vip_flag_img);
        // The VIP flag is hidden for every row regardless of item data.
        vipImg.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(item.getNickname())){
            helper.setText(R.id.tv_name, item.getNickname());
        }else {
            helper.setText(R.id.tv_name, "");
        }

        // Message and time are set to "" when empty, so a reused row does not show the previous
        // item's text.
        if (!TextUtils.isEmpty(item.getLast_msg())){
            helper.setText(R.id.tv_message, item.getLast_msg());
        }else {
            helper.setText(R.id.tv_message, "");
        }

        if (!TextUtils.isEmpty(item.getUpdate_at())){
            helper.setText(R.id.tv_time, item.getUpdate_at());
        }else {
            helper.setText(R.id.tv_time, "");
        }

        // Only the exact string "1" shows the badge. Null or any other value hides it.
        if ("1".equals(item.getQuality_anchor())){
            helper.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }

        // The emptiness check runs first, so parseInt never sees null or "". Zero or negative
        // counts hide the badge, "5" shows it with text "5", and non-numeric text throws
        // NumberFormatException.
        if (TextUtils.isEmpty(item.getMsg_count()) || Integer.parseInt(item.getMsg_count()) <= 0){
            helper.setVisible(R.id.tv_number, false);
        }else {
            helper.setVisible(R.id.tv_number, true);
            helper.setText(R.id.tv_number, item.getMsg_count());
        }
    }
}
