package com.obsavex.ksk.adapter;

import android.app.Activity;

import cn.obsavex.kskhx.dx;
import cn.obsavex.kskhx.dz;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.OftenLanguageBean;

import java.util.List;

/**
 * The strip of hello phrases above the input bar; a tap sends the phrase.
 */
public class HelloLanguageAdapter extends dx<OftenLanguageBean, dz> {

    public HelloLanguageAdapter(List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.item_hello_language, data);
    }

    @Override
    protected void convert(dz helper, OftenLanguageBean item) {
        helper.O000000o(R.id.tv_content, item.getContent());
    }
}
