package cn.obsavex.kskhx;

import java.util.List;

/**
 * A quick adapter whose rows all share one layout.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends BaseRecyclerAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
