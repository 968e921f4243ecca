/*
 * Puts each string item unchanged into the tv_range text of an item_export_range row.
 */
package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;

/**
 * The export choices, one value a row.
 */
public class ExportRangeAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {

    public ExportRangeAdapter() {
        super(R.layout.item_export_range);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_range, item);
    }
}
