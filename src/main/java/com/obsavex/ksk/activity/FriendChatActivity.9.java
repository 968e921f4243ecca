package com.obsavex.ksk.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.IntimacyAnimator;
import cn.obsavex.kskhx.JsonConverter;
import cn.obsavex.kskhx.TypeHolder;
import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.MyApplication;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.adapter.HelloLanguageAdapter;
import com.obsavex.ksk.adapter.OftenLanguageAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BaseListBean;
import com.obsavex.ksk.bean.ListBean;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.OftenLanguageBean;
import com.obsavex.ksk.refoctbean.QxkBean;
import com.obsavex.ksk.utils.CallPermissionHelper;
import com.obsavex.ksk.utils.DensityUtils;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.utils.ToastUtils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chat screen for one conversation with toUid. messageList backs chatAdapter, and every append
 * method follows the same steps: convert the socket message into a MyCustomeChatBean with an item
 * type, mark the time divider, add it, scroll to it, then notify the adapter.
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {
    ImageView authNameImage;
    ImageView authBodyImage;
    JsonConverter gson = new JsonConverter();
    ChatAdapter chatAdapter;
    PopupOftenUseLanguage oftenLanguageView;
    OftenLanguageAdapter oftenLanguageAdapter;
    private int currentMessagePosition;
    private String giftName;
    PopupWindow oftenLanguagePopup;
    boolean greetSent = false;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;

    String anchorId;
    String selfUid;
    String toUid = "", chatTitle;
    String pendingText2;
    private String userType;
    boolean isAnchor;
    private CallPermissionHelper audioPlayer;

    @BindView(R.id.recy_hellolanguage)
    RecyclerView recyHellolanguage;
    HelloLanguageAdapter bottomDialog;
    List<OftenLanguageBean> oftenLanguages = new ArrayList<>();

    LinearLayout llBottomBar;
    String emptyTag = "";

    List<MyCustomeChatBean> messageList = new ArrayList<>();

    View.OnClickListener addSayHiClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismissing first fires onDismiss, which restores the window alpha before the next
            // screen opens.
            oftenLanguagePopup.dismiss();
            startActivity(new Intent(FriendChatActivity.this, AddSayHiAnchorActivity.class));
        }
    };

    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;

    /**
     * Holds the popup's views, bound by ButterKnife against the inflated popup layout rather than
     * the activity.
     */
    class PopupOftenUseLanguage {
        public PopupOftenUseLanguage(View view) {
            ButterKnife.bind(this,view);
        }

        @BindView(R.id.often_language_rv)
        RecyclerView oftenLanguageRv;

        @BindView(R.id.iv_add)
        ImageView ivAdd;

        @BindView(R.id.tv_send)
        TextView tvSend;

    }

    /**
     * The popup is built lazily once and then reused. It is 300dp wide, not focusable, and ignores
     * outside touches, so it closes only through its own buttons. The adapter is rebuilt on every
     * show, over the same oftenLanguages list that the load fills.
     */
    private void showOftenLanguagePopup() {
        if (oftenLanguagePopup == null) {
            View mContentView = View.inflate(MyApplication.getAppContext(), R.layout.popup_often_language_view, null);
            oftenLanguageView = new PopupOftenUseLanguage(mContentView);
            oftenLanguagePopup = new PopupWindow(mContentView,
                    DensityUtils.getInstance().dp2px(MyApplication.getAppContext(), 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            oftenLanguagePopup.setFocusable(false);
            oftenLanguagePopup.setOutsideTouchable(false);

        }
        loadOftenLanguages();
        initOftenLanguageRv();
        // Dim the activity while the popup is showing. The dismiss listener below restores alpha
        // to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        oftenLanguagePopup.showAtLocation(ll, Gravity.CENTER, 0, 0);
        oftenLanguageView.tvSend.setOnClickListener(oftenSendListener);
        oftenLanguageView.ivAdd.setOnClickListener(addSayHiClickListener);
        oftenLanguagePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    @BindView(R.id.ll)
    LinearLayout ll;

    /**
     * On code "0", mark the greeting as sent and refresh the contact status. Any other code shows
     * the server message. Network failure is ignored.
     */
    private void sendGreet(String anchorId, int type) {
        HashMap map = new HashMap();
        map.put("to_uid", toUid);
        map.put("type", type);
        map.put("id", anchorId);

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    greetSent = true;
                    fetchContactStatus();
                } else {
                    ToastUtils.showToast(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/room.greet/greetv2");
    }

    /**
     * Paging values are sent as strings, "_request_id" = "0" and "_rows" = "20", by both language
     * loads.
     */
    String pageIndex = "0", pageRows = "20";

    /**
     * 加载常用语列表
     */
    private void loadOftenLanguages() {
        HashMap map = new HashMap();
        map.put("_request_id", pageIndex);
        map.put("_rows", pageRows);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The list is cleared before the code check, so a non-zero code leaves the popup
                // empty.
                oftenLanguages.clear();
                Type type = new TypeHolder<BaseListBean<OftenLanguageBean>>() {
                }.getType();
                BaseListBean<OftenLanguageBean> list = gson.fromJson(data.toString(), type);
                if ("0".equals(list.getCode())) {
                    List<OftenLanguageBean> bean = list.getData().getList();
                    for (int i = 0; i < bean.size();i++) {
                        OftenLanguageBean info = bean.get(i);
                        // Only the first entry starts selected. Every other entry is set false
                        // explicitly.
                        if (i == 0) {
                            info.setSelected(true);
                        }  else {
                            info.setSelected(false);
                        }
                        oftenLanguages.add(info);
                    }

                    oftenLanguageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(getApplicationContext(), list.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/room.greet/listsv2");
    }

    private void initOftenLanguageRv() {
        oftenLanguageView.oftenLanguageRv.setLayoutManager(new LinearLayoutManager(FriendChatActivity.this));
        oftenLanguageAdapter = new OftenLanguageAdapter(oftenLanguages, FriendChatActivity.this);
        oftenLanguageView.oftenLanguageRv.setAdapter(oftenLanguageAdapter);
        oftenLanguageAdapter.setOnItemClickListener(oftenItemClickListener);
    }

    /**
     * 初始化常用语列表
     */
    private void initHelloLanguageRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(FriendChatActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyHellolanguage.setLayoutManager(layoutManager);
        bottomDialog = new HelloLanguageAdapter(oftenLanguages, FriendChatActivity.this);
        bottomDialog.setNewData(null);
        bottomDialog.bindToRecyclerView(recyHellolanguage);
        recyHellolanguage.setAdapter(bottomDialog);
        bottomDialog.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // pendingText2 must be set before sendMessage(1), which reads it as the message
                // body.
                OftenLanguageBean info = (OftenLanguageBean)adapter.getData().get(position);
                pendingText2 = info.getContent();
                //发送打招呼消息
                sendMessage(1);
                recyHellolanguage.setVisibility(View.GONE);
                // The flag is keyed per peer ("say" + toUid), so hiding the greeting strip applies
                // to this conversation only.
                AppConfig.getInstance().put("say" + toUid, true);
            }
        });
    }

    private void loadHelloLanguages() {
        HashMap map = new HashMap();
        map.put("_request_id", pageIndex);
        map.put("_rows", pageRows);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                oftenLanguages.clear();
                Type type = new TypeHolder<BaseListBean<OftenLanguageBean>>() {
                }.getType();
                BaseListBean<OftenLanguageBean> list = gson.fromJson(data.toString(), type);
                if ("0".equals(list.getCode())) {
                    ListBean<OftenLanguageBean> listBean = list.getData();
                    // oftenLanguages is reassigned to the parsed list, and the strip adapter
                    // receives that same list object.
                    oftenLanguages = listBean.getList();
                    bottomDialog.setNewData(oftenLanguages);
                } else {
                    ToastUtils.showToast(getApplicationContext(), list.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/Room.Greet/lists");
    }

    /**
     * Item type 72 is a moment image, 73 is a moment video, and any other type falls back to 71.
     */
    private void appendMomentMessage(MessageSocketBean messageSocketBean, String momentContent) {
        String json = gson.toJson(messageSocketBean);
        String type = messageSocketBean.getData().getType();
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(messageSocketBean.getData().getMsg());
        data.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        data.setUser_points(messageSocketBean.getData().getUser_points());
        data.setCreate_at(messageSocketBean.getData().getCreate_at());
        data.setType(messageSocketBean.getData().getType());
        if ("moments_image".equals(type)) {
            myCustomeChatBean.setItemType(72);
        } else if ("moments_video".equals(type)) {
            myCustomeChatBean.setItemType(73);
        } else {
            myCustomeChatBean.setItemType(71);
        }
        myCustomeChatBean.setData(data);
        // This must run before add(), because markTimeDivider compares against the current last
        // element. Adding first would compare the message with itself.
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Item type depends on both isAnchor and userType "2": an anchor gets 24 or 23, otherwise 34
     * or 33. userType must be non-null, since equals() is called on it.
     */
    private void appendStatusMessage(MessageSocketBean messageSocketBean, String statusContent) {
        String json = gson.toJson(messageSocketBean);
        String type = messageSocketBean.getData().getType();

        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        myCustomeChatBean.setStatus(messageSocketBean.getStatus());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(messageSocketBean.getData().getMsg());
        data.setStatus(messageSocketBean.getData().getStatus());

        data.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        data.setUser_points(messageSocketBean.getData().getUser_points());
        data.setCreate_at(messageSocketBean.getData().getCreate_at());
        data.setType(messageSocketBean.getData().getType());
        if (isAnchor) {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(24);
            } else {
                myCustomeChatBean.setItemType(23);
            }
        } else {
            if (userType.equals("2")) {
                myCustomeChatBean.setItemType(34);
            } else {
                myCustomeChatBean.setItemType(33);
            }
        }


        myCustomeChatBean.setData(data);
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);

        friendChatRv.smoothScrollToPosition(messageList.size() - 1);

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * The message is serialized and parsed again as MessageSocketBean<QxkBean> to get a typed info
     * object. Content and info come from that typed copy, and the other fields come from the
     * original. Item type is 341 when userType is "2", otherwise 331.
     */
    private void appendQxkMessage(MessageSocketBean messageSocketBean, String statusContent) {
        gson.toJson(messageSocketBean);
        String json = gson.toJson(messageSocketBean);
        Type qxkType = new TypeHolder<MessageSocketBean<QxkBean>>() {
        }.getType();
        MessageSocketBean<QxkBean> messageSocketBeanQxk = gson.fromJson(json, qxkType);
        String type = messageSocketBean.getData().getType();

        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        myCustomeChatBean.setStatus(messageSocketBean.getStatus());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setContent(messageSocketBeanQxk.getData().getInfo().getContent());
        data.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        data.setUser_points(messageSocketBean.getData().getUser_points());
        data.setCreate_at(messageSocketBean.getData().getCreate_at());
        data.setType(messageSocketBean.getData().getType());
        data.setInfo(messageSocketBeanQxk.getData().getInfo());
        if (userType.equals("2")) {
            myCustomeChatBean.setItemType(341);
        } else {
            myCustomeChatBean.setItemType(331);
        }

        myCustomeChatBean.setData(data);
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);

        friendChatRv.smoothScrollToPosition(messageList.size() - 1);

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Item type 66, carrying msg, info and both point values.
     */
    private void appendInfoMessage(MessageSocketBean messageSocketBean, String broadcastContent) {
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(messageSocketBean.getData().getMsg());
        data.setInfo(messageSocketBean.getData().getInfo());
        data.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        data.setUser_points(messageSocketBean.getData().getUser_points());
        data.setCreate_at(messageSocketBean.getData().getCreate_at());
        data.setType(messageSocketBean.getData().getType());

        myCustomeChatBean.setItemType(66);
        myCustomeChatBean.setData(data);
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Item type 67. Unlike the other append methods, no point values are copied.
     */
    private void appendNoticeMessage(MessageSocketBean messageSocketBean, String messageContent) {
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(messageSocketBean.getData().getMsg());
        data.setInfo(messageSocketBean.getData().getInfo());
        data.setCreate_at(messageSocketBean.getData().getCreate_at());
        data.setType(messageSocketBean.getData().getType());

        myCustomeChatBean.setItemType(67);
        myCustomeChatBean.setData(data);
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();

    }

    /**
     * Item type 100, carrying msg, info and both point values.
     */
    private void appendSystemMessage(MessageSocketBean messageSocketBean, String messageContent) {
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(messageSocketBean.getData().getMsg());
        data.setInfo(messageSocketBean.getData().getInfo());
        data.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        data.setUser_points(messageSocketBean.getData().getUser_points());
        data.setCreate_at(messageSocketBean.getData().getCreate_at());
        data.setType(messageSocketBean.getData().getType());

        myCustomeChatBean.setItemType(100);
        myCustomeChatBean.setData(data);
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 对消息进行时间分割。
     */
    public void markTimeDivider(MyCustomeChatBean myCustomeChatBean) {
        if (messageList == null || messageList.size() == 0) {
            // 第一条消息一定有
            myCustomeChatBean.getData().setB(true);
        } else {
            long lastTime = Long
                    .parseLong(messageList.get(messageList.size() - 1).getData().getCreate_at());
            long curTime = Long
                    .parseLong(myCustomeChatBean.getData().getCreate_at());
            //大于五分钟才显示时间
            if ((curTime - lastTime) < 300) {
                myCustomeChatBean.getData().setB(false);
            } else {
                myCustomeChatBean.getData().setB(true);
            }
        }
    }

    /**
     * Type 2 sends the message_id of the item at currentMessagePosition plus giftName, so that
     * index must be valid in messageList. Any other type sends pendingText2, which the caller must
     * set before this call. Failures are ignored silently.
     */
    private void sendMessage(int type) {
        HashMap map = new HashMap();
        map.put("to_uid", toUid);
        if (type == 2) {
            map.put("message_id", messageList.get(currentMessagePosition).get_request_id());
            map.put("message", giftName);
        } else {
            map.put("message", pendingText2);
        }
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // On success, only type 2 marks the referenced item with status "3". The
                    // intimacy animation plays on every successful send, whatever the type.
                    if (type == 2 && FriendChatActivity.this.messageList != null
                            && FriendChatActivity.this.messageList.size() > 0) {
                        FriendChatActivity.this.messageList.get(currentMessagePosition).getData().setStatus("3");
                        friendChatRv.smoothScrollToPosition(currentMessagePosition);
                        chatAdapter.notifyDataSetChanged();
                    }

                    IntimacyAnimator.play(img_head_intimacy);
                } else {
                    ToastUtils.showToast(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/Room.message/sendText");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The permission request fires only on ACTION_DOWN, so one press asks once instead of once
        // per move event. Both paths return false, so the touch is never consumed here.
        if (!com.yanzhenjie.permission.O00000Oo.O000000o(this, "android.permission.RECORD_AUDIO")) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                audioPlayer.requestPermission(null);
            }
            return false;
        }
        handleVoiceTouch(view, motionEvent);
        return false;
    }


}
