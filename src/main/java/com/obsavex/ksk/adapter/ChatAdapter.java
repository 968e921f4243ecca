/*
 * Renders chat messages as RecyclerView rows; the constructor maps each numeric item type to one
 * of eight layouts. convert fills a row in steps: the optional time header, the sender avatar, the
 * read or failed status where the layout has one, and then a body picked by which views the
 * inflated layout contains rather than by the type. Voice and picture bodies turn the message's
 * untyped info into VoiceBean or ImageBean through a JSON round trip. Taps are reported as child
 * clicks, except the resend mark, which goes to the OnItemPositionListener.
 */
package com.obsavex.ksk.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.BaseMultiItemQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.refoctbean.ImageBean;
import com.obsavex.ksk.refoctbean.VoiceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a chat. The item type says what a row holds and whose it is: text, gifts and call
 * records as text (23/24, 8, 41/42, 51/52, 61/62 mine; 33/34, 18, 43/44, 53/54, 63/64 the peer's),
 * pictures and videos (0, 6, 9, 69 mine; 10, 16, 19, 79 the peer's), voice (37/38 mine, 35/36 the
 * peer's), tips in the middle (66, 67, 68, 88, 99, 100, 331, 341) and moments (71-73). My rows show
 * their read state; a failed one (status "2") shows a mark that asks to resend it.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<MyCustomeChatBean, BaseViewHolder> {

    /** Receives the adapter position of a row whose resend mark was tapped. */
    public interface OnItemPositionListener {
        void onItemPosition(int position);
    }

    private final Activity activity;
    /**
     * One parser, reused across rows, serializes a message's info and parses it back into the bean
     * each body needs.
     */
    private final JsonParser gson = new JsonParser();
    /**
     * May stay null, in which case a tap on the resend mark does nothing.
     */
    private OnItemPositionListener positionListener;

    public ChatAdapter(List<MyCustomeChatBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        // Each call binds every listed item type to one layout.
        types(R.layout.item_chat_text_right, 23, 24, 8, 41, 42, 51, 52, 61, 62);
        types(R.layout.item_chat_text_left, 33, 34, 18, 43, 44, 53, 54, 63, 64);
        types(R.layout.item_chat_image_right, 0, 6, 9, 69);
        types(R.layout.item_chat_image_left, 10, 16, 19, 79);
        types(R.layout.item_chat_voice_right, 37, 38);
        types(R.layout.item_chat_voice_left, 35, 36);
        types(R.layout.item_chat_tip, 66, 67, 68, 88, 99, 100, 331, 341);
        types(R.layout.item_chat_moment, 71, 72, 73);
    }

    /** The screen asks for stable ids: each message row keeps its own while rows are prepended. */
    @Override
    public long getItemId(int position) {
        // Turns the adapter position into a data index by subtracting header rows; with one
        // header, position 5 is message 4.
        int i = position - getHeaderLayoutCount();
        // A message row's id is its bean's identity hash, so the id moves with the object when
        // rows are inserted above it; header and footer positions fall back to the shifted index.
        return i >= 0 && i < getData().size() ? System.identityHashCode(getData().get(i)) : i;
    }

    private void types(int layout, int... types) {
        for (int type : types) {
            addItemType(type, layout);
        }
    }

    public void setOnItemPositionListener(OnItemPositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyCustomeChatBean item) {
        MyCustomeChatBean.MessageInfo info = item.getData();
        helper.setVisible(R.id.tv_time, info.isShowTime());
        if (info.isShowTime() && !TextUtils.isEmpty(info.getCreate_at())) {
            // create_at is in seconds and is multiplied by 1000 for Date ("60" becomes 60000 ms);
            // the text is set only when the time is shown and create_at is non-empty.
            helper.setText(R.id.tv_time, new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(Long.parseLong(info.getCreate_at()) * 1000)));
        }
        ImageView avatar = helper.getView(R.id.img);
        // The avatar is loaded and made clickable only when the layout has an img view and the
        // message has a sender.
        if (avatar != null && item.getFromUser() != null) {
            helper.addOnClickListener(R.id.img);
            ImageLoader.with(activity).load(item.getFromUser().getAvatar())
                    .placeholder(R.mipmap.icon_chat_head_zero_intimacy).into(avatar);
        }
        View status = helper.getView(R.id.tv_status);
        if (status != null) {
            // Status "1" reads 已读, "0" reads 未读, and anything else is blank; "2" also shows the
            // fail mark.
            helper.setText(R.id.tv_status, "1".equals(info.getStatus()) ? "已读" : "0".equals(info.getStatus()) ? "未读" : "");
            helper.setVisible(R.id.iv_fail, "2".equals(info.getStatus()));
            // The adapter position is read at tap time, not at bind time, so it stays correct
            // after rows move.
            helper.getView(R.id.iv_fail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positionListener != null) {
                        positionListener.onItemPosition(helper.getAdapterPosition());
                    }
                }
            });
        }
        int type = item.getItemType();
        // The first view found decides the body, in this order: voice, picture, tip, moment, then
        // plain text.
        if (helper.getView(R.id.rl_content) != null) {
            VoiceBean voice = gson.fromJson(gson.toJson(info.getInfo()), VoiceBean.class);
            helper.addOnClickListener(R.id.rl_content);
            // Shows the voice length with ″, or 0″ when the parse gives null.
            helper.setText(R.id.content, (voice == null ? "0" : voice.getVoice_time()) + "″");
            // The unread dot appears only on the peer's voice types 35 and 36 whose voice status
            // is "0".
            helper.setVisible(R.id.iv_unread, voice != null && "0".equals(voice.getStatus()) && (type == 35 || type == 36));
        } else if (helper.getView(R.id.content) instanceof ImageView) {
            helper.addOnClickListener(R.id.content);
            ImageView picture = helper.getView(R.id.content);
            ImageBean image = gson.fromJson(gson.toJson(info.getInfo()), ImageBean.class);
            // Only types 0, 9, 10 and 19 load the image URL; the other picture types (6, 16, 69,
            // 79) show a fixed drawable.
            if ((type == 0 || type == 10 || type == 9 || type == 19) && image != null) {
                ImageLoader.with(activity).load(image.getImage_url()).into(picture);
            } else {
                picture.setImageResource(R.drawable.bg_btn_un);
            }
        } else if (helper.getView(R.id.tv_href) != null) {
            helper.setText(R.id.content, info.getMsg() == null ? "" : info.getMsg());
            // The link shows only for "cointip" and "viptip" tips; "viptip" is labelled 开通会员 and
            // any other type 去充值.
            boolean link = "cointip".equals(info.getType()) || "viptip".equals(info.getType());
            helper.setVisible(R.id.tv_href, link).setText(R.id.tv_href, "viptip".equals(info.getType()) ? "开通会员" : "去充值");
            // The two extra buttons appear only on type 67.
            helper.setVisible(R.id.iv_fc_charge, type == 67).setVisible(R.id.iv_fc_get_coin, type == 67);
            helper.addOnClickListener(R.id.tv_href).addOnClickListener(R.id.iv_fc_charge).addOnClickListener(R.id.iv_fc_get_coin);
        } else if (helper.getView(R.id.lnly_moment_text) != null) {
            helper.setText(R.id.content, info.getMsg() == null ? "" : info.getMsg());
            // The moment picture is hidden for type 71 and shown for 72 and 73.
            helper.setVisible(R.id.content_moment_pic, type != 71);
            helper.addOnClickListener(R.id.content_moment_pic).addOnClickListener(R.id.lnly_moment_text);
        } else {
            helper.setText(R.id.content, info.getMsg() == null ? "" : info.getMsg()).addOnClickListener(R.id.content);
        }
    }
}
