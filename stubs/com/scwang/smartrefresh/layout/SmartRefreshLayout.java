package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.obsavex.kskhx.LoadMoreListener;
import cn.obsavex.kskhx.RefreshFooter;
import cn.obsavex.kskhx.RefreshFooterCreator;
import cn.obsavex.kskhx.RefreshHeader;
import cn.obsavex.kskhx.RefreshHeaderCreator;
import cn.obsavex.kskhx.RefreshLayoutRef;
import cn.obsavex.kskhx.RefreshListener;

/**
 * Stand-in for SmartRefreshLayout: a layout around its content that takes its header and footer
 * from the default creators. A pull down ({@link #autoRefresh}) tells the refresh listener, a pull
 * up ({@link #autoLoadMore}) the load-more listener while load-more is enabled; the finish calls
 * end them.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayoutRef {

    private static RefreshHeaderCreator headerCreator;
    private static RefreshFooterCreator footerCreator;

    private int[] primaryColorsId;
    private final RefreshHeader header;
    private final RefreshFooter footer;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;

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

    public SmartRefreshLayout setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    /** Ends the refresh after the delay (ms). */
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    /** The user pulls down: starts a refresh unless one is running. */
    public boolean autoRefresh() {
        if (refreshing || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    /** The user pulls up: loads more unless disabled or already loading. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading || loadMoreListener == null) {
            return false;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }
}
