package com.obsavex.ksk.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.AudioRecorder;
import cn.obsavex.kskhx.ChatSessionManager;
import cn.obsavex.kskhx.DurationFormatter;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageProcessor;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.OssUploadCallback;
import cn.obsavex.kskhx.OssUploader;
import cn.obsavex.kskhx.RefreshLayoutRef;
import cn.obsavex.kskhx.RefreshListener;
import cn.obsavex.kskhx.TipPopupHelper;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.bean.BaseBean;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.BottomDialog;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.AnchorChatStatusBean;
import com.obsavex.ksk.bean.BurnAfterReadBean;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.OftenLanguageBean;
import com.obsavex.ksk.bean.UnReadMsgUpdateEvent;
import com.obsavex.ksk.refoctbean.QxkBean;
import com.obsavex.ksk.refoctbean.VoiceBean;
import com.obsavex.ksk.utils.CallPermissionHelper;
import com.obsavex.ksk.utils.DisplayUtils;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.utils.StatusBarUtils;
import com.obsavex.ksk.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat screen for a single conversation with the user in toUid. Text, voice and image messages go
 * through the views bound below, and media is uploaded with OssUploader before the server is told
 * to send it.
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    /**
     * Static, so it is shared by every instance. It holds the peer uid of the chat screen that
     * most recently ran initIntent.
     */
    public static String currentChatId;
    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;
    @BindView(R.id.iv_send)
    TextView ivSend;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.tv_cyy_message)
    TextView ivCyyMessage;
    @BindView(R.id.tv_cyy_voice)
    TextView ivCyyVoice;
    @BindView(R.id.tv_cyy_pic)
    TextView ivCyyPic;
    @BindView(R.id.imgV_follow)
    ImageView ivFollow;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.lnly_report)
    LinearLayout lnlyReport;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.rl_intimacy)
    RelativeLayout rl_intimacy;

    private OssUploader messageSender;
    private CallPermissionHelper permissionHelper;
    JsonParser gson = new JsonParser();

    AudioRecorder audioRecorder;
    private String cacheDir;
    private String voiceFilePath;

    String toUid = "";

    private boolean startedByPush;

    ArrayList<String> imageList = null;
    String chatTitle;
    private int unreadCount;
    private String clickToast;
    private String userType;
    String selfAvatar = "";
    String avatarUrl;
    String extraText;
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    List<OftenLanguageBean> oftenLanguageList = new ArrayList<>();
    PopupOftenUseLanguage oftenLanguagePopup;

    ChatAdapter chatAdapter;

    TextView headerTextView;
    TextView hintTextView;
    TextView statusTextView;
    RecyclerView menuRecyclerView;
    ImageView iconView;

    TipPopupHelper chatHelper;
    String selfUid;

    boolean isAnchor;

    /**
     * Starts at 0 and is set to 1 on every pull-to-refresh, just before history is reloaded.
     */
    int loadCount = 0;

    /**
     * When true, a contact status of "2" skips loading message history.
     */
    boolean greetSent = false;

    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        this.toUid = intent.getStringExtra("toUid");
        this.imageList = intent.getStringArrayListExtra("toNext");
        this.chatTitle = intent.getStringExtra("to_nickname");
        this.unreadCount = intent.getIntExtra("unread_count", 0);
        this.startedByPush = intent.getBooleanExtra("isStartByPush", false);
        this.clickToast = intent.getStringExtra("click_toast");
        // Copied after toUid is read, so the static id always matches this screen's peer.
        currentChatId = toUid;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setTranslucent(findViewById(android.R.id.content));

        // Only screens launched from a push notification register with the session manager.
        if (startedByPush) {
            ChatSessionManager.getInstance().register(this);
        }
        // Defaults to "1" when no user type is stored, and "1" makes isAnchorUser true.
        userType = UserPrefs.getInstance().getString("userType", "1");
        selfUid = UserPrefs.getInstance().getString("user_uid", "");
        Logger.d("davi", "uid " + selfUid);
        this.selfAvatar = UserPrefs.getInstance().getString("user_avator", "");
        // Calls listeners on the bound views, so they must already be injected when initData runs.
        bindClickListeners();
        // Sets isAnchorUser only. The isAnchor field read by the message builders is a separate
        // flag and is not touched here.
        if (userType.equals("1")) {
            isAnchorUser = true;
        } else {
            isAnchorUser = false;
        }
        initViews();
        initBottomMenu();
        setupRefresh();

        // Must follow the view setup. initChat sets cacheDir first because the recorder's output
        // directory is built from it.
        initChat();

        // A non-empty click_toast extra makes the screen post an UnReadMsgUpdateEvent once on
        // open.
        if (!TextUtils.isEmpty(clickToast)) {
            UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
            EventBus.getDefault().post(event);
        }

        AppConfig.getInstance().putBoolean("is_gift_msg_first", false);
    }

    /**
     * Rebuilds a socket tip as a chat item. The bean is serialized and parsed again with an
     * explicit MessageSocketBean<QxkBean> type, because the incoming bean's generic info type is
     * not known at runtime.
     */
    private void addTipMessage(MessageSocketBean messageSocketBean, String request_id) {
        String json1 = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<QxkBean>>() {
        }.getType();
        MessageSocketBean<QxkBean> qxkBeanMessageSocketBean = gson.fromJson(json1, type);

        // Must be non-null, since equals is called on it below.
        String type1 = messageSocketBean.getData().getType();
        MyCustomeChatBean<QxkBean> qxkBeanMyCustomeChatBean = new MyCustomeChatBean<>();
        qxkBeanMyCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        qxkBeanMyCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<QxkBean> message = new MyCustomeChatBean.MessageInfo<>();
        message.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        message.setUser_points(messageSocketBean.getData().getUser_points());

        message.setCreate_at(messageSocketBean.getData().getCreate_at());
        message.setType(messageSocketBean.getData().getType());
        message.setContent(qxkBeanMessageSocketBean.getData().getInfo().getContent());
        message.setInfo(qxkBeanMessageSocketBean.getData().getInfo());
        qxkBeanMyCustomeChatBean.setData(message);
        // handtip maps to tip type "1", photoauthtip to "2" and withdrawtip to "3". Any other type
        // leaves the tip type unset, but the item is still added as type 68.
        if (type1.equals("handtip")) {
            qxkBeanMyCustomeChatBean.setTipType("1");
        }
        if (type1.equals("photoauthtip")) {
            qxkBeanMyCustomeChatBean.setTipType("2");
        }
        if (type1.equals("withdrawtip")) {
            qxkBeanMyCustomeChatBean.setTipType("3");
        }

        // Runs while the new item is not yet in messageList.
        markTimeDivider(qxkBeanMyCustomeChatBean);
        qxkBeanMyCustomeChatBean.setItemType(68);
        messageList.add(qxkBeanMyCustomeChatBean);
        // The list has just grown, so size() - 1 is at least 0.
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    boolean isContactEstablished = false;

    String anchorId;
    String anchorName;
    String anchorAvatarUrl;
    String anchorNote;


    private void requestPhotoPermission() {
        this.permissionHelper.requestPermission(new CallPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImageProcessor.getInstance().openGallery(FriendChatActivity.this);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * The upload flag picks which of the media's two paths is sent. The OSS callback is moved onto
     * the main thread before any view work.
     */
    private void uploadMedia(MediaBean media, boolean upload) {
        showLoading();
        String imagePath = upload ? media.O00000o0() : media.O0000Oo0();
        messageSender.upload(imagePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This local variable shadows the avatarUrl field, which is left unchanged
                        // here.
                        String avatarUrl = messageSender.getUrl(url);

                        sendImageMessage(avatarUrl, media.O0000OoO(), media.O0000Ooo());
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }

    /**
     * Asks the server to deliver an already uploaded image. Code "0" means success, and any other
     * code shows the server's message. Loading is hidden on both success and failure.
     */
    private void sendImageMessage(String path, int width, int height) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("to_uid", toUid);
        map.put("image_url", path);
        map.put("image_width", width);
        map.put("image_height", height);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object flag) {
                hideLoading();
                BaseBean bean = gson.fromJson(flag.toString(), BaseBean.class);
                if (!"0".equals(bean.getCode())) {
                    ToastUtils.show(FriendChatActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object flag) {
                hideLoading();
            }
        }, "post", map, "api/Room.Message/sendPrivateImage");
    }

    /**
     * Same JSON round trip as addTipMessage, but typed as BurnAfterReadBean. The request id is
     * kept on the item, and the item type is 6 when isAnchor is set, otherwise 16.
     */
    private void addBurnAfterReadMessage(MessageSocketBean messageSocketBean, String request_id) {
        gson.toJson(messageSocketBean);
        String json1 = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<BurnAfterReadBean>>() {
        }.getType();
        MessageSocketBean<BurnAfterReadBean> qxkBeanMessageSocketBean = gson.fromJson(json1, type);

        MyCustomeChatBean<BurnAfterReadBean> qxkBeanMyCustomeChatBean = new MyCustomeChatBean<>();
        qxkBeanMyCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        qxkBeanMyCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<BurnAfterReadBean> message = new MyCustomeChatBean.MessageInfo<>();
        message.setMsg(messageSocketBean.getData().getMsg());
        message.setCreate_at(messageSocketBean.getData().getCreate_at());
        message.setType(messageSocketBean.getData().getType());
        message.setInfo(qxkBeanMessageSocketBean.getData().getInfo());
        message.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        message.setUser_points(messageSocketBean.getData().getUser_points());
        message.setStatus(messageSocketBean.getData().getStatus());
        qxkBeanMyCustomeChatBean.setData(message);
        qxkBeanMyCustomeChatBean.set_request_id(request_id);
        if (isAnchor) {
            qxkBeanMyCustomeChatBean.setItemType(6);
        } else {
            qxkBeanMyCustomeChatBean.setItemType(16);
        }
        markTimeDivider(qxkBeanMyCustomeChatBean);
        messageList.add(qxkBeanMyCustomeChatBean);
        // Runs after the item is appended, so the new entry is included.
        updateImageMap();
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Order matters: initRecorder builds its audio directory from cacheDir.
     */
    private void initChat() {

        initCacheDir(this);
        initRecorder();
    }

    /**
     * Contact status "0" shows the common-phrases popup and enables input without loading history.
     * "1" loads history only. "2" loads history unless greetSent is set, then enables input. Other
     * values do nothing, and a failed request is ignored.
     */
    private void fetchContactStatus() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("to_uid", toUid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object flag) {
                Type type = new TypeToken<BaseBean<AnchorChatStatusBean>>() {
                }.getType();

                BaseBean<AnchorChatStatusBean> bean = gson.fromJson(flag.toString(), type);

                if ("0".equals(bean.getCode())) {
                    AnchorChatStatusBean anchorChatStatusBean = bean.getData();
                    String contactStatus = anchorChatStatusBean.getContactStatus();
                    if ("0".equals(contactStatus)) {
                        FriendChatActivity.this.showOftenLanguagePopup();
                        isContactEstablished = true;
                        updateInputState();
                    } else if ("1".equals(contactStatus)) {
                        FriendChatActivity.this.showLoading();
                        loadMessages();
                    } else if ("2".equals(contactStatus)) {
                        if (!greetSent) {
                            FriendChatActivity.this.showLoading();
                            loadMessages();
                        }
                        isContactEstablished = true;
                        updateInputState();
                    }
                } else {
                    ToastUtils.show(FriendChatActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object flag) {

            }
        }, "post", map, "api/Room.Message/getContactStatus");
    }

    private void bindClickListeners() {
        ivSend.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        tvSendVoice.setOnTouchListener(this);
        ivBack.setOnClickListener(this);
        lnlyReport.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        ivFollow.setOnClickListener(this);
        ivEmoji.setOnClickListener(this);
        ivCyyMessage.setOnClickListener(this);
        ivCyyVoice.setOnClickListener(this);
        ivCyyPic.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        rl_intimacy.setOnClickListener(this);
        etInputContent.addTextChangedListener(inputWatcher);
    }

    private void setupRefresh() {
        refreshLayout.O000000o(new RefreshListener() {
            @Override
            public void onRefresh(RefreshLayoutRef refreshLayout) {
                FriendChatActivity.this.loadCount = 1;
                reloadChat();
            }
        });
    }

    private void reloadChat() {
        loadMessages();
    }

    private void initRecorder() {
        View view = View.inflate(this, R.layout.layout_microphone, null);

        // The recording popup is 153 x 80 dp, converted to pixels for the current screen.
        int width = DisplayUtils.getInstance().dp2px(this, 153.0F);
        int height = DisplayUtils.getInstance().dp2px(this, 80.0F);
        chatHelper = new TipPopupHelper(this, view, width, height);
        bindRecordingViews(view);

        // Recordings are written under <cacheDir>/audio.
        audioRecorder = new AudioRecorder(cacheDir + File.separator + "audio");
        audioRecorder.setRecordCallback(new AudioRecorder.RecordCallback() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordProgress(double amplitude, long recordingTime) {
                recordingTimeView.setText(DurationFormatter.format(recordingTime));
                // Whole seconds with the fraction dropped. For example, 59500 ms gives 59.
                voiceDuration = recordingTime / 1000;
                Logger.d("davi", "recordingTime " + voiceDuration);
                // voice messages are limited to about one minute
                if (recordingTime > 59 * 1000) {
                    audioRecorder.stop();
                }
            }

            @Override
            public void onRecordFinished(String filePath) {
                // The popup is closed before uploading, and the file path is kept for
                // uploadRecording.
                chatHelper.dismiss();
                voiceFilePath = filePath;
                Log.e("===path", voiceFilePath);
                uploadRecording();

            }

            @Override
            public void onRecordCancel() {

            }

            @Override
            public void onRecordError(Exception e) {
            }

            private void uploadRecording() {
                FriendChatActivity.this.showLoading();
                messageSender.upload(voiceFilePath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The resolved voice URL is stored in the avatarUrl field before
                                // sendRecordedVoice runs.
                                avatarUrl = messageSender.getUrl(url);
                                Log.d("davi", "avatarUrl " + avatarUrl);
                                sendRecordedVoice();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {

                    }
                });
            }
        });

    }

    /**
     * Same JSON round trip, typed as VoiceBean, and it also carries show_diamond and status. Item
     * types are: isAnchor with userType "2" gives 38, isAnchor otherwise gives 37, not isAnchor
     * with "2" gives 36, otherwise 35.
     */
    private void addVoiceMessage(MessageSocketBean messageSocketBean, String request_id) {
        String json1 = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<VoiceBean>>() {
        }.getType();
        MessageSocketBean<VoiceBean> qxkBeanMessageSocketBean = gson.fromJson(json1, type);

        MyCustomeChatBean<VoiceBean> qxkBeanMyCustomeChatBean = new MyCustomeChatBean<>();
        qxkBeanMyCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        qxkBeanMyCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo<VoiceBean> message = new MyCustomeChatBean.MessageInfo<>();
        message.setMsg(messageSocketBean.getData().getMsg());
        message.setCreate_at(messageSocketBean.getData().getCreate_at());
        message.setType(messageSocketBean.getData().getType());
        message.setAnchor_points(messageSocketBean.getData().getAnchor_points());
        message.setUser_points(messageSocketBean.getData().getUser_points());
        message.setShow_diamond((messageSocketBean.getData().getShow_diamond()));
        message.setStatus(messageSocketBean.getData().getStatus());
        message.setInfo(qxkBeanMessageSocketBean.getData().getInfo());
        qxkBeanMyCustomeChatBean.setData(message);
        if (isAnchor) {
            if (userType.equals("2")) {
                qxkBeanMyCustomeChatBean.setItemType(38);
            } else {
                qxkBeanMyCustomeChatBean.setItemType(37);
            }

        } else {
            if (userType.equals("2")) {
                qxkBeanMyCustomeChatBean.setItemType(36);
            } else {
                qxkBeanMyCustomeChatBean.setItemType(35);
            }

        }
        markTimeDivider(qxkBeanMyCustomeChatBean);
        messageList.add(qxkBeanMyCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before recording starts, because onRecordProgress writes to recordingTimeView.
     */
    private void bindRecordingViews(View view) {
        recordingPopupBackground = (RelativeLayout) view.findViewById(R.id.rl_popup_bj);
        recordingIconView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        recordingHintView = (TextView) view.findViewById(R.id.tv_content);
        recordingTimeView = (TextView) view.findViewById(R.id.tv_recording_time);
    }


    ImageView recordingIconView;
    TextView recordingTimeView;
    RelativeLayout recordingPopupBackground;
    TextView recordingHintView;
    long voiceDuration;


    BottomDialog bottomDialog;

    /**
     * Starts as true and is overwritten from userType in initData.
     */
    private boolean isAnchorUser = true;
}
