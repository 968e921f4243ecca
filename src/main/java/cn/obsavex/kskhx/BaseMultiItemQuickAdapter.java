/*
 * Maps each item's getItemType to a layout, which must be registered with addItemType before rows
 * are created.
 */
package cn.obsavex.kskhx;

import android.util.SparseIntArray;

import java.util.List;

/**
 * A quick adapter whose rows take the layout registered for their item's type.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseRecyclerAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // position already excludes the header row.
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // An unregistered type yields 0, SparseIntArray's default, not a layout.
        return layouts.get(viewType);
    }
}
