package cn.obsavex.kskhx;

import java.util.List;

/**
 * A quick adapter whose rows all share one layout.
 */
public abstract class dx<T, K extends dz> extends BaseRecyclerAdapter<T, K> {

    public dx(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
