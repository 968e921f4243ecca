package com.obsavex.ksk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.GiftBean;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gift panel toward one user: startCharge opens it with the coin balance ("coinNum") and the
 * server's gifts; a tapped gift is sent through the server, its effect shown in the bound views
 * and the new balance reported. The recharge button hands on to the ChargeAction; charge() asks
 * the server for a recharge, which no billing backs, and shows its answer. In a call it is the
 * room's gift panel (showPanel), which also shows the guard value toward the user.
 */
public class ChargeHelper {

    public interface Listener {
        void onStart();

        void onEnd();
    }

    public interface ChargeAction {
        void onCharge();
    }

    public interface CoinListener {
        void updateCoin(String coin);
    }

    /** Whether the gift list came. */
    public interface ChargeListener {
        void onLoaded();

        void onLoadFailed();
    }

    /** Told the text of each gift sent. */
    public interface MessageListener {
        void onMessage(String text);
    }

    private final Context context;
    private final String toUid;
    private GiftItemView giftItemView;
    private ImageView gifView;
    private Listener listener;
    private ChargeAction chargeAction;
    private CoinListener coinListener;
    private ChargeListener chargeListener;
    private Dialog panel;
    private MessageListener messageListener;
    private DialogInterface.OnDismissListener dismissListener;
    private String conn;
    /** The gifts the server gave last, which incoming gifts are looked up in. */
    private static List<GiftBean> gifts = new ArrayList<>();

    /** Only loads the gift list ahead of time. */
    public ChargeHelper() {
        this(null, "", null);
    }

    /** The second argument (a scene, empty here) is not used. */
    public ChargeHelper(Context context, String scene, String toUid) {
        this.context = context;
        this.toUid = toUid;
    }

    /** The banner and picture views show a sent gift; the surface and SVGA views are not drawn on. */
    public void bindViews(GiftItemView giftItemView, GiftSurfaceView giftSurfaceView, SVGAImageView svgaImageView, ImageView gifView) {
        this.giftItemView = giftItemView;
        this.gifView = gifView;
    }

    /** A call screen's banner and effect views. */
    public void bindViews(GiftItemView giftItemView, GiftSurfaceView giftSurfaceView) {
        bindViews(giftItemView, giftSurfaceView, null, null);
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /** Told each time the panel closes. */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showPanel() {
        startCharge();
    }

    /** Shows the stored coin balance on the open panel. */
    public void refreshCoin() {
        if (panel != null) {
            ((TextView) panel.findViewById(R.id.tv_coin)).setText(UserPrefs.getInstance().getString("coinNum", "0"));
        }
    }

    /** The guard value toward the user, shown on the panel. */
    public void updateConn(String conn) {
        this.conn = conn;
        if (panel != null) {
            ((TextView) panel.findViewById(R.id.tv_conn)).setText(context.getString(R.string.gift_conn, conn));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setListener(ChargeListener chargeListener) {
        this.chargeListener = chargeListener;
    }

    public void setChargeAction(ChargeAction chargeAction) {
        this.chargeAction = chargeAction;
    }

    public void setCoinListener(CoinListener coinListener) {
        this.coinListener = coinListener;
    }

    public void startCharge() {
        panel = new Dialog(context);
        panel.setContentView(R.layout.dialog_gift_panel);
        panel.setOnDismissListener(dismissListener);
        if (conn != null) {
            updateConn(conn);
        }
        ((TextView) panel.findViewById(R.id.tv_coin)).setText(UserPrefs.getInstance().getString("coinNum", "0"));
        panel.findViewById(R.id.tv_charge).setOnClickListener(v -> {
            if (chargeAction != null) {
                chargeAction.onCharge();
            }
        });
        panel.show();
        load();
    }

    /** Fetches the server's gifts: they fill the panel when it is open. */
    public void load() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<List<GiftBean>> bean = new JsonParser().fromJson((String) data, new TypeToken<BaseBean<List<GiftBean>>>() {
                }.getType());
                boolean loaded = "0".equals(bean.getCode()) && bean.getData() != null;
                if (loaded) {
                    gifts = bean.getData();
                }
                if (loaded && panel != null) {
                    showGifts(bean.getData());
                }
                if (chargeListener != null) {
                    if (loaded) {
                        chargeListener.onLoaded();
                    } else {
                        chargeListener.onLoadFailed();
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                if (chargeListener != null) {
                    chargeListener.onLoadFailed();
                }
            }
        }, "get", new HashMap<String, String>(), "api/Gift.Gift/getList");
    }

    private void showGifts(List<GiftBean> gifts) {
        LinearLayout list = panel.findViewById(R.id.ll_gifts);
        list.removeAllViews();
        for (final GiftBean gift : gifts) {
            TextView item = new TextView(context);
            item.setText(gift.getName() + " " + gift.getPrice() + "金币");
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(v -> send(gift));
            list.addView(item);
        }
    }

    private void send(final GiftBean gift) {
        if (listener != null) {
            listener.onStart();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("gift_id", gift.getRequestId());
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<HashMap<String, String>> bean = new JsonParser().fromJson((String) data,
                        new TypeToken<BaseBean<HashMap<String, String>>>() {
                        }.getType());
                if ("0".equals(bean.getCode())) {
                    String coin = bean.getData().get("coin");
                    UserPrefs.getInstance().putString("coinNum", coin);
                    panel.dismiss();
                    if (giftItemView != null) {
                        giftItemView.show("送出 " + gift.getName());
                    }
                    if (gifView != null) {
                        ImageLoader.with(context).load(gift.getIcon()).asGif().into(gifView);
                    }
                    if (messageListener != null) {
                        messageListener.onMessage("送出 " + gift.getName());
                    }
                    if (coinListener != null) {
                        coinListener.updateCoin(coin);
                    }
                } else {
                    ToastUtils.show(context, bean.getMsg());
                }
                if (giftItemView != null && "0".equals(bean.getCode())) {
                    giftItemView.postDelayed(ChargeHelper.this::end, 3000);
                } else {
                    end();
                }
            }

            @Override
            public void onFail(Object error) {
                end();
            }
        }, "post", params, "api/Gift.Gift/send");
    }

    public List<GiftBean> getGiftList() {
        return gifts;
    }

    /** Shows the effect of a gift the user received, for as long as the banner shows. */
    public void showGiftEffect(GiftBean gift, UserBaseBean from) {
        if (listener != null) {
            listener.onStart();
        }
        giftItemView.show(from.getNickname() + " 送出 " + gift.getName());
        if (gifView != null) {
            ImageLoader.with(context).load(gift.getIcon()).asGif().into(gifView);
        }
        giftItemView.postDelayed(this::end, 3000);
    }

    private void end() {
        if (listener != null) {
            listener.onEnd();
        }
    }

    public void charge() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<Object> bean = new JsonParser().fromJson((String) data, new TypeToken<BaseBean<Object>>() {
                }.getType());
                ToastUtils.show(context, bean.getMsg());
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", new HashMap<String, String>(), "api/Gift.Gift/recharge");
    }
}
