package com.obsavex.ksk.adapter;


import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.dz;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.UserBaseBean;

/** The avatars of a user's guards, in a row. */
public class GuardListAdapter extends BaseRecyclerAdapter<UserBaseBean, dz> {

    public GuardListAdapter() {
        super(R.layout.item_guard);
    }

    @Override
    protected void convert(dz helper, UserBaseBean item) {
        ImageLoader.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head).into(helper.O00000Oo(R.id.guard_avatar_img));
    }
}
