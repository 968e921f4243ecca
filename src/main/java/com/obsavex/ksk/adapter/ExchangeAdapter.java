package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.dz;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.InteExchargeBean;

/**
 * The exchange log: what was exchanged, when, and the points paid.
 */
public class ExchangeAdapter extends BaseRecyclerAdapter<InteExchargeBean.ListBean, dz> {

    public ExchangeAdapter() {
        super(R.layout.item_exchange);
    }

    @Override
    protected void convert(dz helper, InteExchargeBean.ListBean item) {
        helper.O000000o(R.id.tv_title, item.getTitle())
                .O000000o(R.id.tv_time, item.getCreate_time())
                .O000000o(R.id.tv_points, "-" + item.getPoints() + "积分");
    }
}
