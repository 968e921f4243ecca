package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.IntimImBean;
import com.obsavex.ksk.utils.DensityUtils;

/**
 * The intimacy levels in a row, each a share of the screen width by the count of levels: the
 * level's name, selected when reached, over a progress bar as long as its schedule (dp).
 */
public class LeverAdapter extends BaseRecyclerAdapter<IntimImBean.LeverListBean, BaseViewHolder> {

    private int count;

    public LeverAdapter() {
        super(R.layout.item_lever);
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntimImBean.LeverListBean item) {
        helper.itemView.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels / Math.max(count, 1);
        helper.setText(R.id.tv_lever, item.getName());
        helper.getView(R.id.tv_lever).setSelected("1".equals(item.getIsLeverCheck()));
        helper.getView(R.id.view_schedule).getLayoutParams().width =
                DensityUtils.getInstance().dp2px(mContext, Integer.parseInt(item.getSchedule()));
    }
}
