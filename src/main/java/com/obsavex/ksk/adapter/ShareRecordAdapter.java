package com.obsavex.ksk.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.ShareItemSectionBean;
import com.obsavex.ksk.bean.ShareitemBean;

import java.util.List;

/**
 * The invite records grouped by date: a header "date,amount" opens each date (the header
 * "date_false, gone" stands for a date continued from the previous page and is hidden), then one
 * row per record: the amount earned on the income tab ("0"), the invite time on the invites tab.
 * Amounts are points for invite type "1", else commission in yuan.
 */
public class ShareRecordAdapter extends BaseRecyclerAdapter<ShareItemSectionBean, BaseViewHolder> {

    private static final int HEADER = 1;
    private String inviteType = "0";
    private String tabType = "0";

    public ShareRecordAdapter(List<ShareItemSectionBean> data) {
        super(R.layout.item_share_record, data);
    }

    public void setInviteType(String inviteType) {
        this.inviteType = inviteType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).isHeader ? HEADER : 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == HEADER ? R.layout.item_share_record_header : mLayoutResId;
    }

    private String unit() {
        return "1".equals(inviteType) ? "积分" : "元";
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareItemSectionBean item) {
        if (item.isHeader) {
            String[] parts = item.header.split(",");
            boolean shown = !"date_false".equals(parts[0]);
            ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
            lp.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            helper.itemView.setLayoutParams(lp);
            helper.itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
            helper.setText(R.id.tv_date, parts[0]).setText(R.id.tv_amount,
                    shown && parts.length > 1 ? "+" + parts[1] + unit() : "");
            return;
        }
        ShareitemBean record = item.record;
        String value = "0".equals(tabType)
                ? "+" + ("1".equals(inviteType) ? record.getPoints() : record.getCommission()) + unit()
                : record.getCreate_time();
        helper.setText(R.id.tv_name, record.getNickname()).setText(R.id.tv_value, value);
    }
}
