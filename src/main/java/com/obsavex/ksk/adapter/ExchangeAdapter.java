/*
 * Fills each exchange log row with its title, its creation time as given, and its points with a
 * minus sign and 积分 added, so points "50" shows as -50积分.
 */
package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.InteExchargeBean;

/**
 * The exchange log: what was exchanged, when, and the points paid.
 */
public class ExchangeAdapter extends BaseRecyclerAdapter<InteExchargeBean.ListBean, BaseViewHolder> {

    public ExchangeAdapter() {
        super(R.layout.item_exchange);
    }

    @Override
    protected void convert(BaseViewHolder helper, InteExchargeBean.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.tv_points, "-" + item.getPoints() + "积分");
    }
}
