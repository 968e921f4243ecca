package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import cn.obsavex.kskhx.RefreshHeader;
import cn.obsavex.kskhx.SpinnerStyle;

/** Stand-in for SmartRefreshLayout's classic header: a text line with its spinner style. */
public class ClassicsHeader extends TextView implements RefreshHeader {

    private SpinnerStyle spinnerStyle;

    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }

    /** Sets the spinner style. */
    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }
}
