/*
 * Shows a popup naming the matched user; its button posts that user's uid and the room id to the
 * guard-open endpoint. The server's message is toasted whatever code comes back. Only code "0"
 * passes the returned "conn" value to the listener and closes the popup. A failed request shows a
 * generic failure toast and leaves the popup open.
 */
package com.obsavex.ksk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;

import com.common.sns.bean.BaseBean;
import com.lxj.xpopup.core.BasePopupView;
import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.MatchSuccessInfo;
import com.obsavex.ksk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/** Offers to open the guard of the user on the other side; the server answers the new guard value. */
public class OpenGuardPopup extends BasePopupView {

    public interface UpdateConnListener {
        void onUpdateConn(String conn);
    }

    private final MatchSuccessInfo matchInfo;
    private UpdateConnListener listener;

    public OpenGuardPopup(Context context, MatchSuccessInfo matchInfo) {
        super(context);
        this.matchInfo = matchInfo;
        // The layout is inflated with attachToRoot true, so its views become children of this
        // popup and findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.popup_open_guard, this, true);
        ((TextView) findViewById(R.id.open_guard_name_tv)).setText(matchInfo.getFromUser().getNickname());
        findViewById(R.id.open_guard_btn).setOnClickListener(v -> openGuard());
    }

    public void setOnUpdateConnListener(UpdateConnListener listener) {
        this.listener = listener;
    }

    private void openGuard() {
        Map<String, String> params = new HashMap<>();
        // Both request values are read from the match info given at construction.
        params.put("to_uid", matchInfo.getFromUser().getUid());
        params.put("room_id", matchInfo.getData().getRoomId());
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response body arrives as a String and is parsed into a BaseBean whose data
                // is a map of string fields.
                BaseBean<Map<String, String>> bean = new JsonParser().fromJson((String) data,
                        new TypeToken<BaseBean<Map<String, String>>>() {
                        }.getType());
                ToastUtils.show(getContext(), bean.getMsg());
                if ("0".equals(bean.getCode())) {
                    if (listener != null) {
                        // If the "conn" key is missing from the map, the listener receives null.
                        listener.onUpdateConn(bean.getData().get("conn"));
                    }
                    dismiss();
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtils.show(getContext(), R.string.live_request_fail);
            }
        }, "post", params, "api/Room.Guard/open");
    }
}
