/*
 * Binds each greeting's text and marks the selected one in three ways: the view's selected state,
 * the color_F75855 background and white text. Unselected rows get the chat_page background and
 * color_5F5F63 text. The activity argument is not kept.
 */
package com.obsavex.ksk.adapter;

import android.app.Activity;
import android.widget.TextView;

import cn.obsavex.kskhx.BaseQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.OftenLanguageBean;

import java.util.List;

/**
 * The greetings of the greeting popup; the selected one is marked in the theme colour.
 */
public class OftenLanguageAdapter extends BaseQuickAdapter<OftenLanguageBean, BaseViewHolder> {

    public OftenLanguageAdapter(List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.item_often_language, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OftenLanguageBean item) {
        TextView text = helper.getView(R.id.tv_content);
        text.setText(item.getContent());
        text.setSelected(item.isSelected());
        // Both colours are set on every bind, so a recycled row does not keep a previous row's
        // highlight.
        text.setBackgroundResource(item.isSelected() ? R.color.color_F75855 : R.color.chat_page);
        text.setTextColor(text.getResources().getColor(item.isSelected() ? R.color.white : R.color.color_5F5F63));
    }
}
