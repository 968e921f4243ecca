/*
 * Adapter positions run from the header (0 or 1 row) to either one empty-view row or the data
 * rows; each position conversion subtracts getHeaderLayoutCount. The header and empty view are
 * wrapped in FrameLayouts and handed to holders as they are, while data rows are inflated from
 * getLayoutId and bound through convert. Row and child clicks are mapped back to data indices when
 * the click happens.
 */
package cn.obsavex.kskhx;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A quick adapter over a RecyclerView: one data list, a row layout, an optional header and empty
 * view, and item and child click listeners. Subclasses bind a row in {@link #convert}.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Reserved view types; subclass item types must differ from both, or their rows would be taken
     * for the header or the empty view.
     */
    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    protected int mLayoutResId;
    /**
     * The list given is used directly, not copied, so addData changes the caller's list.
     */
    protected List<T> mData;
    private FrameLayout headerLayout;
    private FrameLayout emptyLayout;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        // A null list becomes an empty one, so size and add calls never meet null.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseRecyclerAdapter(List<T> data) {
        this(0, data);
    }

    public BaseRecyclerAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(VH helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Notifies even for a null list, which changes nothing.
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out of range, negative included, gives null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setHeaderView(View header) {
        // Each call wraps the view in a new frame; addView throws if the view already has a
        // parent.
        headerLayout = wrap(header);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = wrap(emptyView);
        } else {
            // Later empty views replace the content of the existing frame, so a holder already
            // showing it updates.
            emptyLayout.removeAllViews();
            emptyLayout.addView(emptyView);
        }
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** The row layout of a view type; one layout unless a subclass registers more. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    /** The view type of the data item at the position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    private boolean showsEmpty() {
        // The empty view shows only when one is set and the data is empty.
        return emptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: a header, an empty view and no data give 2; a header and 5 items give 6; no
        // header, no empty view and no data give 0.
        return getHeaderLayoutCount() + (showsEmpty() ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        // Subclasses receive data indices: position 3 with a header asks about item 2.
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            // The frame may still sit in an earlier parent; it is removed first, since a view
            // takes only one parent.
            view = detach(headerLayout);
        } else if (viewType == EMPTY_VIEW) {
            view = detach(emptyLayout);
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        // Every holder is a plain BaseViewHolder, whatever VH names; the back reference lets child
        // clicks reach onChildClick.
        final VH holder = (VH) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER_VIEW && viewType != EMPTY_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so inserts and moves after binding are counted; a holder
                    // no longer in the adapter gives NO_POSITION (-1), which turns negative and is
                    // ignored.
                    int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                    if (onItemClickListener != null && position >= 0) {
                        onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != HEADER_VIEW && viewType != EMPTY_VIEW) {
            // Header and empty rows have nothing to bind.
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    void onChildClick(View view, int adapterPosition) {
        // Same header offset as row clicks; a negative result is dropped.
        int position = adapterPosition - getHeaderLayoutCount();
        if (onItemChildClickListener != null && position >= 0) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    private FrameLayout wrap(View view) {
        FrameLayout layout = new FrameLayout(view.getContext());
        // RecyclerView.LayoutParams make the row span the full width and take its content's
        // height.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(view);
        return layout;
    }

    private static View detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
