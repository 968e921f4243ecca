/*
 * Binds each intimacy privilege's name and lock state: an is_lock of "1" reads 已解锁, and any other
 * value, null included, reads 未解锁.
 */
package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.IntimImBean;

/**
 * The intimacy privileges, each marked unlocked or locked.
 */
public class EquityAdapter extends BaseRecyclerAdapter<IntimImBean.EquityListBean, BaseViewHolder> {

    public EquityAdapter() {
        super(R.layout.item_equity);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntimImBean.EquityListBean item) {
        helper.setText(R.id.tv_equity, item.getName())
                .setText(R.id.tv_state, "1".equals(item.getIs_lock()) ? "已解锁" : "未解锁");
    }
}
