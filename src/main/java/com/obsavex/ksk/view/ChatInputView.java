package com.obsavex.ksk.view;

import android.app.Activity;
import android.app.AlertDialog;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.GiftAnchor;
import com.obsavex.ksk.bean.WeChatBean;

/** The dialogs a chat or call screen pops up over itself. */
public class ChatInputView {

    private final Activity activity;

    public ChatInputView(Activity activity) {
        this.activity = activity;
    }

    /** Tells the user their coins run low. */
    public AlertDialog showRechargeDialog() {
        return new AlertDialog.Builder(activity).setMessage(R.string.live_recharge_tips)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows the WeChat offer of the user on the other side. */
    public AlertDialog showWeChat(int type, GiftAnchor anchor, WeChatBean weChat) {
        return new AlertDialog.Builder(activity).setTitle(anchor.getNickname())
                .setMessage(activity.getString(R.string.live_wechat_offer, weChat.getPrice()))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
