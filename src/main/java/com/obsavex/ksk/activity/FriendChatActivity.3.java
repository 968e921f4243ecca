package com.obsavex.ksk.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obsavex.kskhx.ActivityTracker;
import cn.obsavex.kskhx.AppPrefs;
import cn.obsavex.kskhx.CacheMode;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.IntimacyAnimator;
import cn.obsavex.kskhx.JsonConverter;
import cn.obsavex.kskhx.SocketClient;
import cn.obsavex.kskhx.TypeHolder;
import cn.obsavex.kskhx.UserPrefs;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BurnAfterReadBean;
import com.obsavex.ksk.bean.GiftBean;
import com.obsavex.ksk.bean.GiftSocketBean;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.refoctbean.ImageBean;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.view.ViewAnimator;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the chat screen with one peer, this.toUid. Socket messages arrive through EventBus and
 * are appended to messageList, and chatAdapter renders that list.
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {
    /**
     * selfUid must be set before any chat event arrives, because chatMessage calls equals on it.
     */
    String selfUid;
    JsonConverter gson = new JsonConverter();

    LinearLayout llBottomBar;

    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;

    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    ImageView authBodyImage;
    ImageView authNameImage;
    TextView cardHeightText;
    TextView cardAgeText;
    TextView cardProfessionText;
    TextView divorceText;
    String toUid = "";
    TextView tvNickname;
    TextView tvTitle;
    ChatAdapter chatAdapter;
    public ChargeHelper chargeHelper;
    ArrayList<String> imageList = null;
    boolean isAnchor;
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    boolean isContactEstablished = false;
    private String userType;
    String pageRows = "20";
    private String diamond;
    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;
    @BindView(R.id.iv_gift_)
    ImageView ivGift_;
    @BindView(R.id.tv_chat_intimacy)
    TextView tv_chat_intimacy;

    RecyclerView albumRecyclerView;

    /**
     * The dispatcher receives the delayed message 1 queued when the gift hint is shown.
     */
    private final MessageDispatcher handler = new MessageDispatcher(this);

    /**
     * This runs on the main thread, as ThreadMode.MAIN makes EventBus deliver it there, so views
     * can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        MessageSocketBean messageSocketBean = socketBaseBean.getData();
        String request_id = socketBaseBean.get_request_id();
        MessageSocketBean.DataBean dataBean = messageSocketBean.getData();
        String incomingCreateAt = dataBean.getCreate_at();
        UserBaseBean fromUser = messageSocketBean.getFromUser();
        UserBaseBean toUser = messageSocketBean.getToUser();
        String fromUid = fromUser.getUid();
        String toUid = toUser.getUid();
        String type = dataBean.getType();
        String diamond = dataBean.getDiamond();
        Logger.d("chatMessage()", dataBean.getType() + "=type");
        // A message is shown only if it belongs to this conversation. That means either self sent
        // it to the current peer (or to self), or the current peer sent it. Here toUid is the
        // local recipient id, which shadows the field; this.toUid is the peer of this screen.
        if ((selfUid.equals(fromUid) && (toUid.equals(this.toUid) || toUid.equals(selfUid))) ||
                this.toUid.equals(fromUid)) {
            // Messages that arrive while a video live screen is on top are dropped entirely. No
            // read receipt is sent, no list entry is added and no heat update is applied.
            String topActivityCTag = ActivityTracker.getInstance().get("CTAG");
            if("VideoLiveWithFaceUActivity0".equalsIgnoreCase(topActivityCTag)||"VideoLiveWithFaceUAnchorActivity0".equalsIgnoreCase(topActivityCTag)){
                return;
            }
            // Only the peer's messages update the unread count and send a read receipt for that
            // peer.
            if (this.toUid.equals(fromUid)) {
                postUnReadMsgUpdate();
                markMessageRead(fromUid);
            }
            // Every message from the peer resets isContactEstablished to false before the input
            // state is refreshed.
            if (this.toUid.equals(fromUid)) {
                isContactEstablished = false;
                updateInputState();
            }
            // isAnchor must be set before the dispatch below, because every append method uses it
            // to choose the sender-side or receiver-side item type.
            isAnchor = selfUid.equals(fromUid);
            if (this.toUid.equals(fromUid)) {
                // This stores the peer's diamond value. The self-sent branch later reads it back
                // as diamond_value and only shows the gift hint when it parses to a positive int.
                AppPrefs.getInstance().putString("diamond_value", diamond);
            } else {
                System.out.println("我的消息----更新积分------>1");
                // Reply scoring runs only for self-sent messages and only when the stored gender
                // is "2".
                if (TextUtils.equals("2", UserPrefs.getInstance().getString("gender", ""))) {
                    if (messageList.size() > 0) {

                        String timeLimit = AppPrefs.getInstance().getString("reply_time_limit", "");
                        // This walks back from the newest entry. Entries of types not listed below
                        // are passed over without stopping, so only listed types can end the walk.
                        for (int i = messageList.size() - 1; i >= 0; i--) {
                            System.out.println("我的消息----更新积分------>" + messageList.get(i).getData().getType());
                            if (TextUtils.equals(messageList.get(i).getData().getType(), "gift") ||//礼物消息
                                    TextUtils.equals(messageList.get(i).getData().getType(), "private_image") ||//图片消息
                                    TextUtils.equals(messageList.get(i).getData().getType(), "voice") ||//录音消息
                                    TextUtils.equals(messageList.get(i).getData().getType(), "image") ||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "text") ||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "handtip") ||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "handcard") ||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "photoauthtip") ||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "withdrawtip") ||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "burnv2")||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "burn_video")||
                                    TextUtils.equals(messageList.get(i).getData().getType(), "viptip")
                            ) {
                                // Stop at the first message that the other user did not send
                                if (!TextUtils.equals(messageList.get(i).getFromUser().getUid(), this.toUid)) {
                                    break;
                                }
                                // A reply counts as in time when the incoming create_at minus the
                                // earlier message's create_at is at most reply_time_limit. For
                                // example, 1000 − 940 = 60 against a limit of 60 marks it "1", and
                                // a limit of 59 marks it "0". All three values must parse as
                                // longs, since Long.parseLong throws on an empty or non-numeric
                                // string.
                                if (Long.parseLong(incomingCreateAt) - Long.parseLong(messageList.get(i).getData().getCreate_at()) <= Long.parseLong(timeLimit)) {
                                    messageList.get(i).getData().setShow_diamond("1");

                                    String curDV=AppPrefs.getInstance().getString("diamond_value","");
                                    if(!TextUtils.isEmpty(curDV)){
                                        if(Integer.parseInt(curDV)>0){
                                            // The is_gift_msg_first flag is stored once and never
                                            // cleared here, so the gift animation shows at most
                                            // once for the life of these prefs. It then queues
                                            // message 1 on the dispatcher after 2000 ms.
                                            if(!AppPrefs.getInstance().getBoolean("is_gift_msg_first",false)){
                                                AppPrefs.getInstance().putBoolean("is_gift_msg_first",true);
                                                ivGift_.setVisibility(View.VISIBLE);
                                                ImageLoader.with(FriendChatActivity.this).load(R.drawable.gift_vip_price).asGif().cacheMode(CacheMode.SOURCE).into(ivGift_);
                                                handler.sendEmptyMessageDelayed(1,2000L);
                                            }
                                        }
                                    }
                                } else {
                                    messageList.get(i).getData().setShow_diamond("0");
                                }
                            }
                        }
                    }

                    // this.diamond changes only for a positive value. An empty or "0" diamond
                    // keeps the previous one, and a non-numeric value throws from parseInt.
                    if (!TextUtils.isEmpty(diamond)) {
                        if (Integer.parseInt(diamond) > 0) {
                            this.diamond = diamond;
                        }
                    }
                }
            }
            // Types not matched here add no entry, but the list is still refreshed and scrolled,
            // and the heat is still applied below.
            if ("text".equals(type)) {
                appendStatusMessage(messageSocketBean, request_id);

                IntimacyAnimator.animate(img_head_intimacy);
            } else if ("voice".equals(type)) {
                addVoiceMessage2(messageSocketBean, request_id);
                IntimacyAnimator.animate(img_head_intimacy);
            } else if ("image".equals(type)) {
                addImageMessage(messageSocketBean, request_id);
                IntimacyAnimator.animate(img_head_intimacy);
            } else if ("burn".equals(type)) {
                addBurnAfterReadMessage(messageSocketBean, request_id);
            } else if ("burnv2".equals(type)) {
                addBurnAfterReadMessage(messageSocketBean, request_id);
            } else if ("burn_video".equals(type)) {
               appendBurnVideoMessage(messageSocketBean,request_id);
            } else if ("call_voice".equals(type)) {
                addVoiceMessage(messageSocketBean, request_id);
            } else if ("call_video".equals(type)) {
                addVideoMessage(messageSocketBean, request_id);
            } else if ("gift".equals(type)) {
                appendGiftMessage(messageSocketBean, request_id);
            } else if ("private_image".equals(type)) {
                appendPrivateImageMessage(messageSocketBean, request_id);
            } else if ("video".equals(type)) {
                appendClipVideoMessage(messageSocketBean, request_id);
            } else if ("unconnected".equals(type)) {
                appendUnconnectedMessage(messageSocketBean,request_id);
            } else if ("closed".equals(type)) {
                // A "closed" notice is added only when the peer sent it, never for self-sent
                // copies.
                if (this.toUid.equals(fromUid)) {
                    appendClosedMessage(messageSocketBean, request_id);
                }
            } else if ("cointip".equals(type)) {
                appendInfoMessage(messageSocketBean, request_id);
            } else if ("cointip_v2".equals(type)) {
                appendNoticeMessage(messageSocketBean, request_id);
            } else if ("handcard".equals(type)) {
                appendQxkMessage(messageSocketBean, request_id);
            } else if ("handtip".equals(type) || "photoauthtip".equals(type) || "withdrawtip".equals(type)) {
                addTipMessage(messageSocketBean, request_id);
            } else if ("viptip".equals(type)) {
                appendInfoMessage(messageSocketBean, request_id);
            } else if ("moments_text".equals(type) || "moments_image".equals(type) || "moments_video".equals(type)) {
                appendMomentMessage(messageSocketBean, request_id);
            } else if ("addresstip".equals(type)) {
                appendSystemMessage(messageSocketBean, request_id);
            }
            Logger.d("chatMessage()1", this.toUid + "=otherUid");
            chatAdapter.notifyDataSetChanged();
            friendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
            // An empty heat leaves the indicator unchanged. "0" shows the zero icon in white, and
            // any other value shows the heat icon in red with the value plus ℃, for example "35"
            // becomes "35℃".
            if (!TextUtils.isEmpty(dataBean.getHeat())) {
                if (TextUtils.equals(dataBean.getHeat(), "0")) {
                    img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_zero_intimacy);
                    tv_chat_intimacy.setText("0℃");
                    tv_chat_intimacy.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_chat_intimacy.setTextColor(getResources().getColor(R.color.color_F75855));
                    img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_intimacy);
                    tv_chat_intimacy.setText(dataBean.getHeat() + "℃");
                }
            }
        }
    }

    private void appendClosedMessage(MessageSocketBean messageSocketBean, String request_id) {
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo messageInfo = new MyCustomeChatBean.MessageInfo();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        // Item type depends on the sender and on the user type
        if (isAnchor) {
            // Sender side uses 62 for user type "2" and 61 otherwise; receiver side uses 64 for
            // "2" and 63 otherwise. userType must be non-null by now, or equals throws.
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(62);
            } else {
                myCustomeChatBean.setItemType(61);
            }
        } else {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(64);
            } else {
                myCustomeChatBean.setItemType(63);
            }
        }
        myCustomeChatBean.setData(messageInfo);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    private void appendUnconnectedMessage(MessageSocketBean messageSocketBean,String request_id) {
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo messageInfo = new MyCustomeChatBean.MessageInfo();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        // Unlike the closed notice, this item type depends only on userType and not on who sent
        // the message.
        if (userType.equals("2")) {
            myCustomeChatBean.setItemType(88);
        } else {
             myCustomeChatBean.setItemType(99);
        }
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    private void appendClipVideoMessage(MessageSocketBean messageSocketBean, String request_id) {
        // The payload goes through JSON and is parsed back so that info is read as a
        // BurnAfterReadBean rather than the raw type.
        String s = gson.toJson(messageSocketBean);
        Type type1 = new TypeHolder<MessageSocketBean<BurnAfterReadBean>>() {
        }.getType();
        MessageSocketBean<BurnAfterReadBean> beanItem = gson.fromJson(s, type1);
        MyCustomeChatBean<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<BurnAfterReadBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        messageInfo.setUser_points(messageSocketBean.getData().getUser_points());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(beanItem.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        if (isAnchor) {
            myCustomeChatBean.setItemType(69);
        } else {
            myCustomeChatBean.setItemType(79);
        }
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 处理burn_video消息类型
     */
    private void appendBurnVideoMessage(MessageSocketBean messageSocketBean, String request_id) {
        String s = gson.toJson(messageSocketBean);
        Type type = new TypeHolder<MessageSocketBean<BurnAfterReadBean>>() {}.getType();
        MessageSocketBean<BurnAfterReadBean> beanItem = gson.fromJson(s, type);
        MyCustomeChatBean<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        // Unlike the clip video path, this keeps the request id and status on the entry.
        myCustomeChatBean.set_request_id(request_id);
        MyCustomeChatBean.MessageInfo<BurnAfterReadBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        messageInfo.setUser_points(messageSocketBean.getData().getUser_points());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(beanItem.getData().getInfo());
        messageInfo.setStatus(messageSocketBean.getData().getStatus());
        myCustomeChatBean.setData(messageInfo);
        if (isAnchor) {
            myCustomeChatBean.setItemType(69);
        } else {
            myCustomeChatBean.setItemType(79);
        }
        // This runs before the add, while the list still ends at the previous message.
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    private void appendPrivateImageMessage(MessageSocketBean messageSocketBean, String request_id) {
        // The round trip through JSON re-reads info as an ImageBean. Item type 9 is used for the
        // sender side and 19 for the receiver side.
        String s = gson.toJson(messageSocketBean);
        Type type1 = new TypeHolder<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean<ImageBean> beanItem = gson.fromJson(s, type1);
        MyCustomeChatBean<MyCustomeChatBean.MessageInfo<ImageBean>> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<ImageBean> messageInfo = new MyCustomeChatBean.MessageInfo<>();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setInfo(beanItem.getData().getInfo());
        messageInfo.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        messageInfo.setUser_points(messageSocketBean.getData().getUser_points());
        myCustomeChatBean.setData(messageInfo);
        if (isAnchor) {
            myCustomeChatBean.setItemType(9);
        } else {
            myCustomeChatBean.setItemType(19);
        }
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();

    }

    /**
     * This sends {"type":"message.read","data":{"from_uid":uid}} over the socket. If building the
     * JSON fails, whatever was put so far is still sent.
     */
    private void markMessageRead(String uid) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jo = new JSONObject();
        try {
            jsonObject.put("type", "message.read");
            jo.put("from_uid", uid);
            jsonObject.put("data", jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketClient.getInstance().send(jsonObject.toString());
    }


    /**
     * 礼物
     */
    private void appendGiftMessage(MessageSocketBean messageSocketBean, String request_id) {
        String s = gson.toJson(messageSocketBean);
        Type type1 = new TypeHolder<MessageSocketBean<GiftSocketBean.DataBean>>() {
        }.getType();
        MessageSocketBean<GiftSocketBean.DataBean> beanItem = gson.fromJson(s, type1);
        MyCustomeChatBean<MyCustomeChatBean.MessageInfo<GiftSocketBean.DataBean>> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo messageInfo = new MyCustomeChatBean.MessageInfo();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        messageInfo.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        messageInfo.setUser_points(messageSocketBean.getData().getUser_points());
        messageInfo.setInfo(beanItem.getData().getInfo());
        myCustomeChatBean.setData(messageInfo);
        if (isAnchor) {
            myCustomeChatBean.setItemType(8);
        } else {
            myCustomeChatBean.setItemType(18);
        }
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        chatAdapter.notifyDataSetChanged();
        // scrollToBottom runs as the callback of the bottom bar animation, not right after notify.
        ViewAnimator.animate(friendChatBottomRv, () -> {
            scrollToBottom();
        });
        // The cast holds because info was set from the GiftSocketBean.DataBean parsed above.
        GiftSocketBean.DataBean giftBean = (GiftSocketBean.DataBean) messageInfo.getInfo();
        // Play the effect of the matching gift
        for (GiftBean bean : chargeHelper.getGiftList()) {
            String giftId = String.valueOf(giftBean.getGift_id());
            if (bean.getRequestId().equals(giftId)) {
                chargeHelper.showGiftEffect(bean, messageSocketBean.getFromUser());
                break;
            }
        }
    }

    /**
     * This targets the adapter's count, so it assumes the list has at least one entry.
     */
    private void scrollToBottom() {
        friendChatRv.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }
}
