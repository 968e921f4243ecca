/*
 * Backs a ListView with a message list that the caller owns. The count and items come straight
 * from that list, ids are positions, and each row is a bare TextView. A row is built only when no
 * recycled view is handed back.
 */
package com.obsavex.ksk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.LiveIMMsg;

import java.util.List;

/** The call's message list: a user's text as "name: text", room tips and the intro as they are. */
public class LiveMsgAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Only the reference is stored, so the caller's later changes show once it calls
     * notifyDataSetChanged.
     */
    private final List<LiveIMMsg> messages;

    public LiveMsgAdapter(Context context, List<LiveIMMsg> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public LiveIMMsg getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works only while every recycled view came from this adapter, which builds only
        // TextViews.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setTextColor(context.getResources().getColor(R.color.live_text));
        LiveIMMsg msg = messages.get(position);
        // Type "1" shows as name, colon and text, for example "A: hi"; every other type shows only
        // the message.
        view.setText("1".equals(msg.getType()) ? msg.getName() + ": " + msg.getMessage() : msg.getMessage());
        return view;
    }
}
