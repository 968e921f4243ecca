package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.obsavex.kskhx.RefreshFooter;
import cn.obsavex.kskhx.RefreshFooterCreator;
import cn.obsavex.kskhx.RefreshHeader;
import cn.obsavex.kskhx.RefreshHeaderCreator;
import cn.obsavex.kskhx.RefreshLayoutRef;

/**
 * Stand-in for SmartRefreshLayout: a layout around its content that takes its header and footer
 * from the default creators.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayoutRef {

    private static RefreshHeaderCreator headerCreator;
    private static RefreshFooterCreator footerCreator;

    private int[] primaryColorsId;
    private final RefreshHeader header;
    private final RefreshFooter footer;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = headerCreator == null ? null : headerCreator.createRefreshHeader(context, this);
        footer = footerCreator == null ? null : footerCreator.createRefreshFooter(context, this);
    }

    public static void setDefaultRefreshHeaderCreator(RefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(RefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    public RefreshLayoutRef setPrimaryColorsId(int... colorResIds) {
        primaryColorsId = colorResIds;
        return this;
    }
}
