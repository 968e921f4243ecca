package com.obsavex.majiabao.chat.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.obsavex.kskhx.BaseMultiItemQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;

import com.obsavex.majiabao.R;
import com.obsavex.majiabao.chat.bean.MyCustomeChatBean;
import com.obsavex.majiabao.socket.bean.UserBaseBean;
import com.obsavex.majiabao.utils.TimeUtils;

import java.util.List;

/**
 * Binds friend chat rows. Every handled type shows message text, the sender's avatar and a
 * formatted time in the same way.
 */
public class FriendChatRvNewAdapter extends BaseMultiItemQuickAdapter<MyCustomeChatBean, BaseViewHolder> {
    JsonParser gson;
    private Activity activity;
    private int position;

    public FriendChatRvNewAdapter(@Nullable List<MyCustomeChatBean> data,Activity activity) {
        super(data);
        this.activity = activity;
        gson = new JsonParser();//创建gson对象
        // Sent messages (23, 24) and the sender's call notices (61, 62) use the send layout; the
        // others use the receive layout.
        addItemType(23, R.layout.item_user_friend_chat_send_text);
        addItemType(24, R.layout.item_user_friend_chat_send_text);
        addItemType(61, R.layout.item_user_friend_chat_send_text);
        addItemType(62, R.layout.item_user_friend_chat_send_text);
        addItemType(33, R.layout.item_user_friend_chat_receive_text);
        addItemType(34, R.layout.item_user_friend_chat_receive_text);
        addItemType(63, R.layout.item_user_friend_chat_receive_text);
        addItemType(64, R.layout.item_user_friend_chat_receive_text);
        addItemType(88, R.layout.item_user_friend_chat_receive_text);
        addItemType(99, R.layout.item_user_friend_chat_receive_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCustomeChatBean item) {
        UserBaseBean fromUser = item.getFromUser();
        MyCustomeChatBean.MessageInfo messageInfo = item.getData();
        String create_at = messageInfo.getCreate_at();
        // create_at must be a decimal long. Null or non-numeric text throws NumberFormatException
        // before any view is set.
        String friendChatTime = TimeUtils.getInstance().getFriendChatTime(Long.parseLong(create_at));
        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.content);
        // Cases are paired and each pair shares one body. A type not listed binds nothing.
        switch (item.getItemType()) {
            case 23:
            case 24:
                helper.setText(R.id.content,messageInfo.getMsg());
                // This is declared inside case 23 but is in scope for the whole switch, so later
                // cases reassign it rather than redeclare it. Each case assigns it before use, as
                // Java requires.
                ImageView msg_avatar_img = helper.getView(R.id.img);
                // The suffix asks the image service for a 150-pixel-high copy and assumes the
                // avatar URL has no query string of its own.
                ImageLoader.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(msg_avatar_img);

                helper.setText(R.id.time, friendChatTime);
                break;
            case 33:
            case 34:
                helper.setText(R.id.content, messageInfo.getMsg());

                msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
                break;
            case 61:
            case 62:
                helper.setText(R.id.content, messageInfo.getMsg());

                msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
                break;
            case 63:
            case 64:
                helper.setText(R.id.content, messageInfo.getMsg());

                msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
                break;
            case 88:
            case 99:
                helper.setText(R.id.content, messageInfo.getMsg());

                msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(activity)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
                break;
        }
    }
}
