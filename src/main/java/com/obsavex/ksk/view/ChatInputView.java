package com.obsavex.ksk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obsavex.kskhx.ImageLoader;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.GiftAnchor;
import com.obsavex.ksk.bean.WeChatBean;
import com.obsavex.ksk.bean.SignInBean;

/**
 * The app's pop-up dialogs, one shown at a time: the reward dialog lists the gifts won and
 * reports the tap on its button.
 */
public class ChatInputView {

    public interface ReportListener {
        void getMessage(String message);
    }

    private final Context context;
    private Dialog dialog;

    public ChatInputView(Context context) {
        this.context = context;
    }

    public void showReward(SignInBean.SignInDayBean day, final ReportListener listener) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_reward, null);
        LinearLayout gifts = content.findViewById(R.id.ll_reward_list);
        for (SignInBean.SignInDayBean.GiveList give : day.getGive_list()) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_reward_gift, gifts, false);
            ImageLoader.with(context).load(give.getIcon()).placeholder(R.color.reward_icon)
                    .error(R.color.reward_icon).into((ImageView) row.findViewById(R.id.iv_gift_icon));
            ((TextView) row.findViewById(R.id.tv_gift_num)).setText("x" + give.getNum());
            gifts.addView(row);
        }
        content.findViewById(R.id.tv_reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getMessage("reward");
            }
        });
        show(content);
    }

    /** Tells the user their coins run low. */
    public void showRechargeDialog() {
        new AlertDialog.Builder(context).setMessage(R.string.live_recharge_tips)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows the WeChat offer of the user on the other side of a call. */
    public void showWeChat(int type, GiftAnchor anchor, WeChatBean weChat) {
        new AlertDialog.Builder(context).setTitle(anchor.getNickname())
                .setMessage(context.getString(R.string.live_wechat_offer, weChat.getPrice()))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show(View content) {
        dismiss();
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(content);
        dialog.show();
    }
}
