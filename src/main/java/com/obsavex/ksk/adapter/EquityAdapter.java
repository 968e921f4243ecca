package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.dz;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.IntimImBean;

/**
 * The intimacy privileges, each marked unlocked or locked.
 */
public class EquityAdapter extends BaseRecyclerAdapter<IntimImBean.EquityListBean, dz> {

    public EquityAdapter() {
        super(R.layout.item_equity);
    }

    @Override
    protected void convert(dz helper, IntimImBean.EquityListBean item) {
        helper.O000000o(R.id.tv_equity, item.getName())
                .O000000o(R.id.tv_state, "1".equals(item.getIs_lock()) ? "已解锁" : "未解锁");
    }
}
