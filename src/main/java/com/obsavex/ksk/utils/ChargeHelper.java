package com.obsavex.ksk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift panel: the server's gifts, the coin balance and the guard value; a chosen gift is
 * sent through the server, and its banner and effect show on the bound views.
 */
public class ChargeHelper {

    public interface MessageListener {
        void onMessage(String text);
    }

    private final Activity activity;
    private final String roomId;
    private final String toUid;
    private final Dialog panel;
    private GiftItemView giftItemView;
    private GiftSurfaceView giftSurfaceView;
    private MessageListener messageListener;

    public ChargeHelper(Activity activity, String roomId, String toUid) {
        this.activity = activity;
        this.roomId = roomId;
        this.toUid = toUid;
        panel = new Dialog(activity);
        panel.setContentView(R.layout.dialog_gift_panel);
    }

    public void bindViews(GiftItemView itemView, GiftSurfaceView surfaceView) {
        giftItemView = itemView;
        giftSurfaceView = surfaceView;
    }

    public void setMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        panel.setOnDismissListener(listener);
    }

    public Dialog getPanel() {
        return panel;
    }

    public void refreshCoin() {
        ((TextView) panel.findViewById(R.id.gift_coin_tv)).setText(activity.getString(R.string.gift_coin,
                UserPrefs.getInstance().getString("coinNum", "0")));
    }

    public void updateConn(String conn) {
        ((TextView) panel.findViewById(R.id.gift_conn_tv)).setText(activity.getString(R.string.gift_conn, conn));
    }

    public void showPanel() {
        refreshCoin();
        panel.show();
        request(new HashMap<String, String>(), "api/Gift.Index/list", data -> {
            List<Map<String, String>> gifts = new JsonParser().<BaseBean<List<Map<String, String>>>>fromJson(data,
                    new TypeToken<BaseBean<List<Map<String, String>>>>() {
                    }.getType()).getData();
            LinearLayout list = panel.findViewById(R.id.gift_list_layout);
            list.removeAllViews();
            for (Map<String, String> gift : gifts) {
                Button button = new Button(activity);
                button.setText(activity.getString(R.string.gift_item, gift.get("name"), gift.get("price")));
                button.setOnClickListener(v -> send(gift.get("id")));
                list.addView(button);
            }
        });
    }

    private void send(String giftId) {
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", giftId);
        params.put("to_uid", toUid);
        params.put("room_id", roomId);
        request(params, "api/Gift.Index/send", data -> {
            Map<String, String> sent = new JsonParser().<BaseBean<Map<String, String>>>fromJson(data,
                    new TypeToken<BaseBean<Map<String, String>>>() {
                    }.getType()).getData();
            UserPrefs.getInstance().put("coinNum", sent.get("coin"));
            refreshCoin();
            String text = activity.getString(R.string.gift_sent, sent.get("name"));
            giftItemView.showGift(text);
            giftSurfaceView.play(sent.get("effect"));
            if (messageListener != null) {
                messageListener.onMessage(text);
            }
            panel.dismiss();
        });
    }

    /** Posts; on code "0" hands the body on, else shows the server's message. */
    private void request(Map<String, String> params, String path, MessageListener onOk) {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<?> bean = new JsonParser().fromJson((String) data, BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    onOk.onMessage((String) data);
                } else {
                    ToastUtils.show(activity, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
                ToastUtils.show(activity, R.string.live_request_fail);
            }
        }, "post", params, path);
    }
}
