package com.obsavex.ksk.activity;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obsavex.kskhx.IntimacyAnimator;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.BottomDialog;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.adapter.OftenLanguageAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.AttentionBean;
import com.obsavex.ksk.bean.BaseListBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.OftenLanguageBean;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.refoctbean.ImageBean;
import com.obsavex.ksk.utils.PictureCache;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {

    PopupOftenUseLanguage oftenLanguageView;
    OftenLanguageAdapter oftenLanguageAdapter;
    BottomDialog bottomDialog;
    private int currentMessagePosition;
    ImageView followImage;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlly_follow)
    RelativeLayout rllyFollow;
    @BindView(R.id.imgV_follow)
    ImageView ivFollow;
    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    JsonParser gson = new JsonParser();
    String avatarUrl;
    private String voiceUrl;
    long voiceDuration;
    private String retryVoiceUrl;
    private String retryVoiceDuration;
    String toUid = "";
    String selfUid;
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    ChatAdapter chatAdapter;
    /**
     * loadCount decides whether a page finishes the refresh layout and where the list scrolls
     * afterwards.
     */
    int loadCount = 0;
    List<OftenLanguageBean> oftenLanguages = new ArrayList<>();
    boolean followed = false;
    Long lastMessageId = 0L;
    Long currentCreateAt = 0L;
    List<Long> createTimes = new ArrayList<>();
    private String diamond;
    /**
     * This is the paging cursor: the _request_id of the first message of the most recent batch.
     */
    private String lastHelloText = "";
    private String listSize = "20";//请求的消息数量
    private String userType;

    private void sendRecordedVoice() {
        HashMap<String, String> params = new HashMap<>();
        Logger.log("davi", "recordingTime " + voiceDuration);

        params.put("to_uid", this.toUid);
        params.put("voice_url", avatarUrl);
        params.put("voice_time", String.valueOf(voiceDuration));
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                BaseBean baseBean = gson.fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    //显示increase_intimacy_value
                    IntimacyAnimator.animate(img_head_intimacy);
                } else {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object result) {
                dismissLoading();
            }
        }, "post", params, "api/Room.message/sendVoice");

    }

    private void sendVoiceMessage(int type) {
        HashMap<String, String> params = new HashMap<>();
        Logger.log("davi", "recordingTime " + voiceDuration);

        params.put("to_uid", this.toUid);
        if (type != 2) {
            params.put("voice_url", voiceUrl);
            params.put("voice_time", String.valueOf(voiceDuration));
        } else {
            // currentMessagePosition must point at an existing message here, or get throws
            // IndexOutOfBoundsException before any request is made.
            params.put("message_id", this.messageList.get(currentMessagePosition).get_request_id());
            params.put("voice_url", retryVoiceUrl);
            params.put("voice_time", "" + retryVoiceDuration);
        }
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                BaseBean baseBean = gson.fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    // Type 2 re-sends an existing message. It uses that message's _request_id as
                    // message_id and the retry URL and duration instead of the fresh recording.
                    if (type == 2) {
                        if (messageList != null && messageList.size() > 0) {
                            // currentMessagePosition is read again when the response arrives, not
                            // captured when the request is sent. If it changes or the list is
                            // prepended in between, a different message is marked "3".
                            messageList.get(currentMessagePosition).getData().setStatus("3");
                            friendChatRv.smoothScrollToPosition(currentMessagePosition);
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                    //显示increase_intimacy_value
                    IntimacyAnimator.animate(img_head_intimacy);
                } else {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());

                }

            }

            @Override
            public void onFail(Object result) {
                dismissLoading();
            }
        }, "post", params, "api/Room.message/sendVoice");

    }

    private String cacheDir;

    public void initCacheDir(Context context) {
        try {
            // getExternalFilesDir returns null when external storage is unavailable. The resulting
            // NullPointerException falls into the catch below.
            cacheDir = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            Log.e("davi", "" + e.getMessage());
            // If external storage is mounted, the fallback is a folder named after the package at
            // the storage root; otherwise it is the internal files directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + context.getPackageName();
            } else {
                cacheDir = context.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable t) {
            cacheDir = context.getFilesDir().getAbsolutePath();
        }
    }

    public String getTrimmedText(TextView tv) {
        return tv.getText().toString().trim();
    }


    private void loadMessages() {

        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", this.toUid);
        // lastHelloText is empty on the first request and holds the cursor from the previous batch
        // afterwards.
        params.put("_request_id", lastHelloText);
        params.put("_rows", listSize);

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object msgList) {
                Log.e("fwj", "msgList:" + msgList);
                dismissLoading();
                // These run before parsing, so the loading and refresh state are cleared even if
                // the body fails to parse.
                finishRefreshIfNeeded();
                Type type = new TypeToken<BaseListBean<SocketBaseBean<MyCustomeChatBean>>>() {
                }.getType();
                BaseListBean<SocketBaseBean<MyCustomeChatBean>> baseBean = gson.fromJson((String) msgList, type);
                if ("0".equals(baseBean.getCode())) {
                    List<SocketBaseBean<MyCustomeChatBean>> socketBaseBeanList = baseBean.getData().getList();
                    processMessageList(socketBaseBeanList);
                    Logger.log("davi", "list " + socketBaseBeanList);

                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                }

            }

            @Override
            public void onFail(Object result) {
                dismissLoading();
                finishRefreshIfNeeded();

            }
        }, "post", params, "api/Room.message/lists");

    }

    private void finishRefreshIfNeeded() {
        // The refresh layout is finished only when loadCount is 1. This is called from both
        // success and failure so that either outcome ends the refresh.
        if (1 == loadCount) {
            refreshLayout.O00000Oo(1000);
        }
    }

    private void processMessageList(List<SocketBaseBean<MyCustomeChatBean>> messageList) {
        // createTimes is cleared for every batch. The first message of each batch therefore always
        // shows its time, because no gap is measured against the batch loaded earlier.
        createTimes.clear();
        List<MyCustomeChatBean> tmpList = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            // Integer.parseInt throws NumberFormatException on a non-numeric, non-empty diamond
            // value, and that aborts the whole batch. A positive value is written to AppConfig and
            // is never cleared here, so it carries over to later messages and later batches.
            if (!TextUtils.isEmpty(messageList.get(i).getData().getData().getDiamond()) && Integer.parseInt(messageList.get(i).getData().getData().getDiamond()) > 0) {
                AppConfig.getInstance().put("diamond_value", messageList.get(i).getData().getData().getDiamond());
            }
            //钻石礼物价格大于0且本人是消息发送方时做标记
            if (!TextUtils.isEmpty(AppConfig.getInstance().get("diamond_value", "")) && Integer.parseInt(AppConfig.getInstance().get("diamond_value", "")) > 0 && messageList.get(i).getData().getFromUser().getUid().equals(UserPrefs.getInstance().get("user_uid", ""))) {
                AppConfig.getInstance().put("is_gift_msg_first", true);
            }

            SocketBaseBean<MyCustomeChatBean> socketBaseBean = messageList.get(i);
            String fromUid = socketBaseBean.getData().getFromUser().getUid();//发消息的用户id
            if (!TextUtils.isEmpty(socketBaseBean.getData().getData().getDiamond())) {
                diamond = socketBaseBean.getData().getData().getDiamond();
            }
            String type = socketBaseBean.getData().getData().getType();
            MyCustomeChatBean projectFileBean = socketBaseBean.getData();
            // selfUid and userType must be set before any page arrives; a null in either throws on
            // the first message.
            if (selfUid.equals(fromUid)) {
                if ("text".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(24);
                    } else {
                        projectFileBean.setItemType(23);
                    }
                } else if ("image".equals(type)) {
                    projectFileBean.setItemType(0);
                } else if ("voice".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(38);
                    } else {
                        projectFileBean.setItemType(37);
                    }
                } else if ("call_video".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(52);
                    } else {
                        projectFileBean.setItemType(51);
                    }
                } else if ("burn".equals(type)) {
                    projectFileBean.setItemType(6);
                } else if ("burnv2".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(6);
                    } else {
                        projectFileBean.setItemType(16);
                    }
                } else if ("burn_video".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(69);
                    } else {
                        projectFileBean.setItemType(79);
                    }
                } else if ("call_voice".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(42);
                    } else {
                        projectFileBean.setItemType(41);
                    }
                } else if ("gift".equals(type)) {
                    projectFileBean.setItemType(8);
                } else if ("private_image".equals(type)) {
                    projectFileBean.setItemType(9);
                } else if (type.equals("anchortip")) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(66);
                    }
                } else if (type.equals("video")) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(69);
                    } else {
                        projectFileBean.setItemType(79);
                    }
                } else if (type.equals("closed")) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(62);
                    } else {
                        projectFileBean.setItemType(61);
                    }
                } else if (type.equals("viptip")) {
                    projectFileBean.setItemType(66);
                } else if (type.equals("cointip")) {
                    projectFileBean.setItemType(66);
                } else if (type.equals("cointip_v2")) {
                    projectFileBean.setItemType(67);
                } else if ("handcard".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(341);
                    } else {
                        projectFileBean.setItemType(331);
                    }
                } else if (type.equals("handtip") || type.equals("photoauthtip") || type.equals("withdrawtip")) {
                    if (type.equals("handtip")) projectFileBean.setTipType("1");
                    if (type.equals("photoauthtip")) projectFileBean.setTipType("2");
                    if (type.equals("withdrawtip")) projectFileBean.setTipType("3");
                    projectFileBean.setItemType(68);
                } else if (type.equals("addresstip")) {
                    projectFileBean.setItemType(100);
                } else {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(24);
                    } else {
                        projectFileBean.setItemType(23);
                    }
                }
            } else {
                if ("text".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(34);
                    } else {
                        projectFileBean.setItemType(33);
                    }
                } else if ("image".equals(type)) {
                    projectFileBean.setItemType(10);
                } else if ("voice".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(36);
                    } else {
                        projectFileBean.setItemType(35);
                    }
                } else if ("burn".equals(type)) {
                    //对方发来的burn消息保持原有类型
                } else if ("burnv2".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(6);
                    } else {
                        projectFileBean.setItemType(16);
                    }
                } else if ("burn_video".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(69);
                    } else {
                        projectFileBean.setItemType(79);
                    }
                } else if ("call_voice".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(44);
                    } else {
                        projectFileBean.setItemType(43);
                    }
                } else if ("gift".equals(type)) {
                    projectFileBean.setItemType(18);
                } else if ("call_video".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(54);
                    } else {
                        projectFileBean.setItemType(53);
                    }
                } else if ("private_image".equals(type)) {
                    projectFileBean.setItemType(19);
                } else if (type.equals("anchortip")) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(66);
                    }
                } else if (type.equals("video")) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(69);
                    } else {
                        projectFileBean.setItemType(79);
                    }
                } else if ("handcard".equals(type)) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(341);
                    } else {
                        projectFileBean.setItemType(331);
                    }
                } else if (type.equals("closed")) {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(64);
                    } else {
                        projectFileBean.setItemType(63);
                    }
                } else if (type.equals("viptip")) {
                    projectFileBean.setItemType(66);
                } else if (type.equals("cointip")) {
                    projectFileBean.setItemType(66);
                } else if (type.equals("cointip_v2")) {
                    projectFileBean.setItemType(67);
                } else if (type.equals("handtip") || type.equals("photoauthtip") || type.equals("withdrawtip")) {
                    if (type.equals("handtip")) projectFileBean.setTipType("1");
                    if (type.equals("photoauthtip")) projectFileBean.setTipType("2");
                    if (type.equals("withdrawtip")) projectFileBean.setTipType("3");
                    projectFileBean.setItemType(68);
                } else if (type.equals("moments_text")) {
                    projectFileBean.setItemType(71);
                } else if (type.equals("moments_image")) {
                    projectFileBean.setItemType(72);
                } else if (type.equals("moments_video")) {
                    projectFileBean.setItemType(73);
                } else if (type.equals("addresstip")) {
                    projectFileBean.setItemType(100);
                } else {
                    if (userType.equals("2")) {
                        projectFileBean.setItemType(24);
                    } else {
                        projectFileBean.setItemType(23);
                    }
                }
            }
            //对方不在线

            if (type.equals("unconnected")) {
                if (userType.equals("2")) {
                    projectFileBean.setItemType(88);
                } else {
                    projectFileBean.setItemType(99);
                }
            }
            // The first item's _request_id becomes the cursor that loadMessages sends as
            // _request_id on the next page request, so each page is fetched relative to the first
            // message of the batch before it.
            if (i == 0) {
                lastHelloText = socketBaseBean.get_request_id();
            }

            projectFileBean.set_request_id(socketBaseBean.get_request_id());
            MyCustomeChatBean.MessageInfo historyMessageInfo = projectFileBean.getData();
            //当前消息的创建时间
            currentCreateAt = Long.valueOf(historyMessageInfo.getCreate_at());
            createTimes.add(Long.valueOf(historyMessageInfo.getCreate_at()));
            if (i == 0) {
                historyMessageInfo.setB(true);
            } else {
                if (i < messageList.size()) {
                    lastMessageId = createTimes.get(i - 1);
                }
                //与上一条消息间隔不少于5分钟时显示时间
                Long interval = currentCreateAt - lastMessageId;
                if (interval < 60 * 5) {
                    historyMessageInfo.setB(false);
                } else {
                    historyMessageInfo.setB(true);
                }
            }
            projectFileBean.setData(historyMessageInfo);
            tmpList.add(projectFileBean);
        }
        // Each batch is prepended at index 0, above the messages already shown. Any position held
        // elsewhere, such as currentMessagePosition, shifts down by tmpList.size() after this
        // line.
        this.messageList.addAll(0, tmpList);
        updateImageMap();//更新图片对应信息
        // The new messages occupy positions 0 to tmpList.size() - 1. When loadCount is 1 the list
        // scrolls to just past that block; otherwise it scrolls to the last item.
        if (1 == loadCount) {
            friendChatRv.scrollToPosition(tmpList.size() + 1);
        } else {
            friendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
        }

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilt over the whole messageList after every batch, because prepending shifts every
     * image's place. The index counts image messages only, not list positions. A repeated URL
     * keeps its first index, so the URLs [a, b, a] give {a:0, b:1}. An empty list still replaces
     * the cached map with an empty one.
     */
    private void updateImageMap() {
        LinkedHashMap<String, Integer> imageIndexMap = new LinkedHashMap<>();
        List<String> imageArray = new ArrayList<>();
        for (MyCustomeChatBean bean : messageList) {
            MyCustomeChatBean.MessageInfo messageInfo = bean.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
            }.getType();
            // The info is re-read as ImageBean by round-tripping the MessageInfo through JSON.
            // Messages whose info has no image_url are skipped.
            String messageInfoStr = gson.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<ImageBean> messageInfoImage = gson.fromJson(messageInfoStr, type);

            String messageType = messageInfoImage.getType();
            String imageUrl = null;
            if (null != messageInfoImage.getInfo()) {
                imageUrl = messageInfoImage.getInfo().image_url;
            }
            if (null != messageType && messageType.equals("image") && null != imageUrl) {
                imageArray.add(imageUrl);
            }
        }
        if (imageArray.size() > 0) {
            for (int i = 0; i < imageArray.size(); i++) {
                if (!imageIndexMap.containsKey(imageArray.get(i))) {
                    imageIndexMap.put(imageArray.get(i), i);
                }
            }
        }
        PictureCache.getInstance().setImageIndexMap(imageIndexMap);
    }

    private void followUser() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> baseBean = gson.fromJson((String) object, type);
                // Only a "0" code hides the follow controls. followImage may not exist yet, hence
                // the null check. A failed request leaves the controls as they are.
                if (baseBean.getCode().equals("0")) {
                    rllyFollow.setVisibility(View.GONE);
                    ivFollow.setVisibility(View.GONE);
                    if (null != followImage) {
                        followImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Object object) {

            }
        }, "post", buildTargetUidParams(), "api/User.Attention/add");
    }

    private HashMap<String, String> buildTargetUidParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

}
