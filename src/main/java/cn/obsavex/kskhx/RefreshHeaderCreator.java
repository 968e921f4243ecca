package cn.obsavex.kskhx;

import android.content.Context;

/**
 * Makes the default header of every refresh layout.
 */
public interface RefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayoutRef layout);
}
