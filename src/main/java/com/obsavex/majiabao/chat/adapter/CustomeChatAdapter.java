package com.obsavex.majiabao.chat.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;

import cn.obsavex.kskhx.BaseMultiItemQuickAdapter;
import cn.obsavex.kskhx.BaseViewHolder;
import cn.obsavex.kskhx.ImageLoader;

import com.obsavex.majiabao.R;
import com.obsavex.majiabao.chat.bean.CustomeChatBean;
import com.obsavex.majiabao.socket.bean.UserBaseBean;
import com.obsavex.majiabao.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binds chat rows of item types 1 to 5. Each type shows the sender's avatar and a formatted time,
 * plus either text, an image or a numbered list.
 */
public class CustomeChatAdapter extends BaseMultiItemQuickAdapter<CustomeChatBean, BaseViewHolder> {
    private OnPicClickListener onPicClickListener;

    public CustomeChatAdapter(List<CustomeChatBean> data) {
        super(data);
        // Types 1, 3 and 5 show text in content, types 2 and 4 a picture.
        addItemType(1, R.layout.item_user_friend_chat_receive_text);
        addItemType(2, R.layout.item_custome_chat_image);
        addItemType(3, R.layout.item_user_friend_chat_receive_text);
        addItemType(4, R.layout.item_custome_chat_image);
        addItemType(5, R.layout.item_user_friend_chat_receive_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomeChatBean item) {
        UserBaseBean fromUser = item.getFromUser();
        item.getToUser();
        final CustomeChatBean.MessageInfo messageInfo = item.getData();
        String create_at = messageInfo.getCreate_at();
        // create_at must hold a decimal long. Null or non-numeric text throws
        // NumberFormatException here, before any view in the row is touched.
        String friendChatTime = TimeUtils.getInstance().getFriendChatTime(Long.parseLong(create_at));
        // There is no default branch, so an item type outside 1 to 5 gets no content, avatar or
        // time set.
        switch (item.getItemType()) {
            case 1:
            {
                helper.setText(R.id.content,messageInfo.getMsg());
                ImageView msg_avatar_img = helper.getView(R.id.img);
                // The query suffix asks the image service for a copy scaled to 150 pixels high. It
                // is appended as is, so it only forms a valid query when the avatar URL carries
                // none of its own.
                ImageLoader.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
            }
                break;
            case 2:
            {
                ImageView contentIv = helper.getView(R.id.content);
                ImageLoader.with(mContext)
                        .load(messageInfo.getInfo().getImage_url())
                        .into(contentIv);
                // A new listener replaces the old one on every bind, so a reused row opens the
                // image of the message it now shows.
                helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is checked at click time, so the listener may be set after rows are
                        // bound. While it is null, taps are ignored.
                        if (onPicClickListener != null){
                            onPicClickListener.onPictureClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });
                ImageView msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
            }
                break;
            case 3:
            {
                helper.setText(R.id.content,messageInfo.getMsg());
                ImageView msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
            }
                break;
            case 4:
            {
                ImageView contentIv = helper.getView(R.id.content);
                ImageLoader.with(mContext)
                        .load(messageInfo.getInfo().getImage_url())
                        .into(contentIv);
                helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPicClickListener != null){
                            onPicClickListener.onPictureClick(messageInfo.getInfo().getImage_url());
                        }
                    }
                });
                ImageView msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
            }
                break;
            case 5:
            {
                CustomeChatBean.MessageInfo.InfoBean info = messageInfo.getInfo();
                String title = info.getTitle();
                String desc = info.getDesc();
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // Title and desc are joined with no separator, and only desc gets a trailing
                // newline.
                sb.append(title);
                sb.append(desc+"\n");
                List<CustomeChatBean.MessageInfo.InfoBean.ListItemBean> lists = info.getLists();
                // Each entry becomes "num.title" on its own line. Title "T", desc "D" and entries
                // (1,"a"),(2,"b") give "TD\n1.a\n2.b\n". An empty list leaves just "TD\n", and a
                // null list throws.
                for (CustomeChatBean.MessageInfo.InfoBean.ListItemBean listItemBean :lists) {
                    String msgDesc = listItemBean.getNum()+"."+listItemBean.getTitle();
                    sb.append(msgDesc+"\n");
                }
                sb.getSpanStart(Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                helper.setText(R.id.content,sb);
                ImageView msg_avatar_img = helper.getView(R.id.img);
                ImageLoader.with(mContext)
                        .load(fromUser.getAvatar()+"?x-oss-process=image/resize,h_150")
                        .placeholder(R.mipmap.personal_center_head)
                        .error(R.mipmap.personal_center_head)
                        .into(msg_avatar_img);
                helper.setText(R.id.time, friendChatTime);
            }
                break;
        }
    }

    /**
     * Turns a seconds-since-epoch string into month-day hour:minute text, using the default time
     * zone and locale.
     */
    private String time2date(String time){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // Integer.parseInt caps the input at 2147483647. Larger or non-numeric text throws
        // NumberFormatException.
        Integer seconds = Integer.parseInt(time);
        // Multiplying by 1000L widens to long first. Int math would overflow for any value above
        // 2147483 seconds.
        Date d = new Date(seconds*1000L);
        return format.format(d);
    }

    public interface OnPicClickListener{
        void onPictureClick(String url);
    }

    /**
     * Passing null turns picture taps into no-ops.
     */
    public void setOnPicClickListener(OnPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }
}
