package com.obsavex.ksk.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obsavex.kskhx.ImageLoader;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.GiftAnchor;
import com.obsavex.ksk.bean.WeChatBean;
import com.obsavex.ksk.bean.ReadPckBean;
import com.obsavex.ksk.bean.RedPackBean;
import com.obsavex.ksk.bean.SignInBean;
import com.obsavex.ksk.utils.CountdownUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's pop-up dialogs: the reward dialog lists the gifts won and reports the tap on its
 * button (one such dialog shown at a time); the red pack, the first-charge offer and the moment
 * reward pack; a two-answer question and a chat's report menu.
 */
public class ChatInputView {

    /** The claim button of the red pack: its rewards and the dialog's layout to animate them in. */
    public interface RedPackListener {
        void onReceive(List<RedPackBean.InfoBean.ContentBean> popContentList, RelativeLayout relativeLayout);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface ReportListener {
        void getMessage(String message);
    }

    private final Context context;
    private Dialog dialog;
    private Dialog redPackDialog;

    public ChatInputView(Context context) {
        this.context = context;
    }

    /**
     * Lists the rewards; the claim button is enabled once the red pack's countdown is over and
     * shows the time left before.
     */
    public void showRedPack(RedPackBean bean, final RedPackListener listener) {
        dismissRedPack();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_red_pack, null);
        final RelativeLayout container = view.findViewById(R.id.rl_red_pack);
        RedPackBean.InfoBean info = bean.getInfo();
        final List<RedPackBean.InfoBean.ContentBean> rewards = info == null || info.getContent() == null
                ? new ArrayList<RedPackBean.InfoBean.ContentBean>() : info.getContent();
        if (info != null) {
            ((TextView) view.findViewById(R.id.tv_red_pack_title)).setText(info.getTitle());
        }
        LinearLayout list = view.findViewById(R.id.ll_red_pack_rewards);
        for (RedPackBean.InfoBean.ContentBean reward : rewards) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_red_pake_dialog_gif, list, false);
            ImageLoader.with(context).load(reward.getIcon()).into(row.findViewById(R.id.img_icon));
            ((TextView) row.findViewById(R.id.tv_number)).setText("X" + reward.getNum());
            list.addView(row);
        }
        Button receive = view.findViewById(R.id.btn_red_pack_receive);
        boolean ready = CountdownUtils.redPackSeconds == 0;
        receive.setEnabled(ready);
        receive.setText(ready ? context.getString(R.string.red_pack_receive)
                : CountdownUtils.formatTime(CountdownUtils.redPackSeconds * 1000));
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                listener.onReceive(rewards, container);
            }
        });
        redPackDialog = new Dialog(context);
        redPackDialog.setContentView(view);
        redPackDialog.show();
    }

    public boolean isRedPackShowing() {
        return redPackDialog != null && redPackDialog.isShowing();
    }

    public void dismissRedPack() {
        if (isRedPackShowing()) {
            redPackDialog.dismiss();
        }
    }

    /** The first-charge offer with the time it has left. */
    public void showFirstCharge() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.first_charge_title)
                .setMessage(context.getString(R.string.first_charge_text, CountdownUtils.formatTime(CountdownUtils.rechargeMillis)))
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    public void showReadPack(ReadPckBean bean, final OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(bean.getTitle())
                .setMessage(bean.getContent())
                .setPositiveButton(R.string.dialog_ok, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    public void showReward(SignInBean.SignInDayBean day, final ReportListener listener) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_reward, null);
        LinearLayout gifts = content.findViewById(R.id.ll_reward_list);
        for (SignInBean.SignInDayBean.GiveList give : day.getGive_list()) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_reward_gift, gifts, false);
            ImageLoader.with(context).load(give.getIcon()).placeholder(R.color.reward_icon)
                    .error(R.color.reward_icon).into(row.findViewById(R.id.iv_gift_icon));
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

    /** A question with two answers: the first runs ok, which closes the dialog itself; the second closes it. */
    public void show(String title, String message, String ok, String cancel, View.OnClickListener okListener) {
        dismiss();
        AlertDialog alert = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, null).setNegativeButton(cancel, null).create();
        dialog = alert;
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(okListener);
    }

    /** The report menu of a chat: blacklists the user, or takes them off the blacklist. */
    public void showReportMenu(String toUid, boolean blacklisted, final ReportListener listener) {
        final String[] items = {context.getString(blacklisted ? R.string.chat_unblock : R.string.chat_block)};
        dismiss();
        dialog = new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.getMessage(items[which]);
            }
        }).show();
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
