package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.dz;

import com.obsavex.ksk.R;

/**
 * The export choices, one value a row.
 */
public class ExportRangeAdapter extends BaseRecyclerAdapter<String, dz> {

    public ExportRangeAdapter() {
        super(R.layout.item_export_range);
    }

    @Override
    protected void convert(dz helper, String item) {
        helper.O000000o(R.id.tv_range, item);
    }
}
