package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

import cn.obsavex.kskhx.RefreshFooter;
import cn.obsavex.kskhx.SpinnerStyle;

/** Stand-in for SmartRefreshLayout's classic footer: a text line with its spinner style. */
public class ClassicsFooter extends TextView implements RefreshFooter {

    private SpinnerStyle spinnerStyle;

    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
    }

    /** Sets the spinner style. */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        this.spinnerStyle = style;
        return this;
    }
}
