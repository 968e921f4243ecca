package cn.obsavex.kskhx;

import android.content.Context;

/**
 * Makes the default footer of every refresh layout.
 */
public interface RefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayoutRef layout);
}
