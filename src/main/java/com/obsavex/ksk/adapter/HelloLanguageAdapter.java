package com.obsavex.ksk.adapter;

import android.app.Activity;

import cn.obsavex.kskhx.BaseQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.OftenLanguageBean;

import java.util.List;

/**
 * The strip of hello phrases above the input bar; a tap sends the phrase.
 */
public class HelloLanguageAdapter extends BaseQuickAdapter<OftenLanguageBean, BaseViewHolder> {

    public HelloLanguageAdapter(List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.item_hello_language, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OftenLanguageBean item) {
        helper.setText(R.id.tv_content, item.getContent());
    }
}
