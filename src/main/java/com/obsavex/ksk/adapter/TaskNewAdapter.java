package com.obsavex.ksk.adapter;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.TaskCenterBean;

/**
 * The newcomer tasks: each row shows the task, its reward and a button (tv_go) labelled after its
 * status, whose clicks go to the child click listener.
 */
public class TaskNewAdapter extends BaseRecyclerAdapter<TaskCenterBean, BaseViewHolder> {

    /** The row style; the task center uses 2. */
    protected int mode;

    public TaskNewAdapter() {
        super(R.layout.item_task, null);
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterBean item) {
        helper.setText(R.id.tv_task_title, item.getTitle());
        helper.setText(R.id.tv_task_prize, "+" + item.getPrize());
        helper.setText(R.id.tv_go, mContext.getString(statusLabel(item.getStatus())));
        helper.addOnClickListener(R.id.tv_go);
    }

    private static int statusLabel(String status) {
        switch (String.valueOf(status)) {
            case "1":
                return R.string.task_claim;
            case "2":
                return R.string.task_done;
            case "3":
                return R.string.task_share;
            default:
                return R.string.task_go;
        }
    }
}
