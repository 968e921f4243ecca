/*
 * Loads each guard's avatar into the row's image through the adapter's context; the default head
 * shows while the image loads and also when loading fails.
 */
package com.obsavex.ksk.adapter;


import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.UserBaseBean;

/** The avatars of a user's guards, in a row. */
public class GuardListAdapter extends BaseRecyclerAdapter<UserBaseBean, BaseViewHolder> {

    public GuardListAdapter() {
        super(R.layout.item_guard);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBaseBean item) {
        ImageLoader.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head).into(helper.getView(R.id.guard_avatar_img));
    }
}
