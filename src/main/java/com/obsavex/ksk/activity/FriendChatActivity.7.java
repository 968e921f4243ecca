package com.obsavex.ksk.activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.AudioPlayerHelper;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BurnAfterReadBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.MyCustomeChatBean.MessageInfo;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.refoctbean.ImageBean;
import com.obsavex.ksk.refoctbean.VoiceBean;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.view.ChatInputView;
import com.obsavex.ksk.view.RecyclerViewClickHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 朋友聊天界面
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        MessageDispatcher.KeyboardListener {
    private String userType;
    ImageView animationImage;
    JsonParser gson = new JsonParser();

    String toUid = "";
    String selfUid;
    RecyclerView albumRecyclerView;

    private AnimationDrawable voiceAnimation;

    private AudioPlayerHelper mediaPlayerHelper;
    private String pendingText;
    /**
     * While true, tapping a voice message only starts its animation, with no sound.
     */
    private boolean isRecording = false;
    private String voicePath;
    ChatAdapter chatAdapter;
    /**
     * ChatAdapter is built over this same list, so edits to its elements show up after a notify
     * call.
     */
    List<MyCustomeChatBean> messageList = new ArrayList<>();

    TextView tvTitle;
    TextView tvNickname;
    TextView divorceText;
    TextView cardProfessionText;
    TextView cardAgeText;
    TextView cardHeightText;
    ImageView followImage;
    ImageView authNameImage;
    ImageView authBodyImage;
    public ChargeHelper chargeHelper;

    LinearLayout llBottomBar;
    private ChatInputView chargeTipsDialog;
    /**
     * Starts at 0, so before any voice message has played, row 0 is already treated as the current
     * row.
     */
    int currentPage;

    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;

    /**
     * This builds the profile header, the message list and all item click routing. friendChatRv
     * must already be bound. selfUid, chargeHelper and chargeTipsDialog must be set before any
     * item is tapped, since the click handlers use them.
     */
    private void initViews() {
        // Inflating with a null parent means the layout_ attributes on the header's root are not
        // applied.
        View headV = LayoutInflater.from(FriendChatActivity.this).inflate(R.layout.item_chat_friend_userinfo_head, null);
        tvTitle = headV.findViewById(R.id.tv_accept_engagement);
        tvNickname = headV.findViewById(R.id.tv_accept_livetogether);
        divorceText = headV.findViewById(R.id.tv_accept_divorce);
        cardAgeText = headV.findViewById(R.id.tv_card_age);
        cardProfessionText = headV.findViewById(R.id.tv_card_profession);
        cardHeightText = headV.findViewById(R.id.tv_card_height);
        albumRecyclerView = headV.findViewById(R.id.recy_album);
        llBottomBar = headV.findViewById(R.id.ll_anchor_tag);
        authNameImage = headV.findViewById(R.id.imgV_auth_name);
        authBodyImage = headV.findViewById(R.id.imgV_auth_body);
        followImage = headV.findViewById(R.id.iv_follow);
        headV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendChatActivity.this, PersonalCenterActivity.class);
                intent.putExtra("toUid", toUid);
                startActivity(intent);
                // Passing 0, 0 turns off the transition animation when the profile opens.
                overridePendingTransition(0, 0);
            }
        });
        if (followImage != null) {
            // The follow icon only resets the input view here. It does not send a follow request
            // from this handler.
            followImage.setOnClickListener(v -> {
                resetInputView(v);
            });
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        friendChatRv.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatAdapter(messageList, this);
        // The profile header is attached only when userType is "1". userType must be non-null
        // before this method runs.
        if (userType.equals("1")) {
            chatAdapter.setHeaderView(headV);
        }
        chatAdapter.setHasStableIds(true);
        friendChatRv.setAdapter(chatAdapter);
        chatAdapter.setOnItemPositionListener(position -> {
            handleChatMessage(position);
        });
        // Taps on the list itself, not on an item child, go to handleBackPress(2).
        RecyclerViewClickHelper.setOnClickListener(friendChatRv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress(2);
            }
        });
        //给adapter设置监听
        chatAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The adapter position is used directly as an index into messageList.
                MyCustomeChatBean item = messageList.get(position);
                UserBaseBean userInfo = item.getFromUser();//发消息的用户
                MessageInfo messageInfo = item.getData();
                System.out.println("点击头像11--------->" + position + userInfo.getNickname());
                switch (view.getId()) {
                    case R.id.tv_href:
                        // Link taps are routed by message type: "cointip" opens the charge page
                        // and "viptip" opens the VIP page. Any other type is ignored.
                        if (TextUtils.equals(item.getData().getType(), "cointip")) {
                            Intent intent = new Intent(FriendChatActivity.this, ChargeActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals(item.getData().getType(), "viptip")) {
                            Intent intent = new Intent(FriendChatActivity.this, OpenVipV2Activity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.img:
                        //点击用户头像切换界面
                        String uid = UserPrefs.getInstance().getString("user_uid", "");
                        // Tapping your own avatar does nothing. The current uid comes from the
                        // "user_uid" preference, with "" if it is not set.
                        if (!TextUtils.equals(uid, userInfo.getUid())) {
                            Intent intent = new Intent(FriendChatActivity.this, PersonalCenterActivity.class);
                            intent.putExtra("toUid", userInfo.getUid());
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                        break;
                    case R.id.content_moment_pic://朋友圈类型
                    case R.id.lnly_moment_text: {
                        Intent intent = new Intent(FriendChatActivity.this, PersonalCenterActivity.class);
                        intent.putExtra("toUid", userInfo.getUid());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        break;
                    }
                    case R.id.iv_fc_charge: {
                        Intent intent = new Intent(FriendChatActivity.this, ChargeActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.iv_fc_get_coin: {
                        Intent intent = new Intent(FriendChatActivity.this, MyDayTaskActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.id.content: {
                        int itemType = item.getItemType();
                        switch (itemType) {
                            // Item type 8 opens the charge helper. Types 51–54 and 61–64 all start
                            // a call through doCallVideo.
                            case 8:
                                chargeHelper.show();
                                break;
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                            case 61:
                            case 62:
                            case 63:
                            case 64://语音和视频
                                doCallVideo();
                                break;
                            case 6:
                            case 16: {//图片（阅后即焚）
                                TypeToken<MessageInfo<BurnAfterReadBean>> tokenImage = new TypeToken<MessageInfo<BurnAfterReadBean>>() {
                                };
                                // The info payload is generic, so it is written to JSON and read
                                // back with a typed token to get a BurnAfterReadBean.
                                MessageInfo<BurnAfterReadBean> messageImage = (MessageInfo<BurnAfterReadBean>) gson.fromJson(gson.toJson(messageInfo), tokenImage.getType());
                                BurnAfterReadBean burnInfo = messageImage.getInfo();
                                String requestId = item.get_request_id();
                                // The sender always sees their own burn-after-read image at no
                                // cost. A receiver is offered the paid view only while status is
                                // "0". Any other status means the image is already burned.
                                if (selfUid.equals(item.getFromUser().getUid())) {
                                    openBigPicture(burnInfo.getImage_url(), itemType);
                                } else if ("0".equals(burnInfo.getStatus())) {
                                    String coin = burnInfo.getCoin();
                                    String msg = "查看阅后即焚照片需支付" + coin + "金币";
                                    chargeTipsDialog.show("温馨提示", msg, "确定支付", "遗憾放弃", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chargeTipsDialog.dismiss();
                                            // burnImage runs only after the user confirms the coin
                                            // prompt. Cancelling leaves the message unchanged.
                                            burnImage(requestId, burnInfo.getImage_url(), itemType);
                                        }
                                    });
                                } else {
                                    ToastUtils.show(FriendChatActivity.this, "图片已经焚烧, 无法继续查看");
                                }
                                break;
                            }
                            case 0:
                            case 10: {//普通图片
                                TypeToken<MessageInfo<ImageBean>> tokenImageNormal = new TypeToken<MessageInfo<ImageBean>>() {
                                };
                                MessageInfo<ImageBean> messageInfoNormal = (MessageInfo<ImageBean>) gson.fromJson(gson.toJson(messageInfo), tokenImageNormal.getType());
                                ImageBean image = messageInfoNormal.getInfo();
                                openBigPicture(image.image_url, itemType);
                                break;
                            }
                            case 9:
                            case 19: {//非会员需开通会员后才能查看
                                TypeToken<MessageInfo<ImageBean>> tokenImageVip = new TypeToken<MessageInfo<ImageBean>>() {
                                };
                                MessageInfo<ImageBean> messageInfoVip = (MessageInfo<ImageBean>) gson.fromJson(gson.toJson(messageInfo), tokenImageVip.getType());
                                String imageUrl = messageInfoVip.getInfo().image_url;
                                // The query string is cut from the URL before opening, e.g.
                                // "a.jpg?w=100" becomes "a.jpg". A URL without "?" is used
                                // unchanged.
                                int queryIndex = imageUrl.indexOf("?");
                                String url = queryIndex >= 0 ? imageUrl.substring(0, queryIndex) : imageUrl;
                                Logger.d("onItemChildClick =", url);
                                String isVip = UserPrefs.getInstance().getString("isVip", "");
                                // A non-VIP user of type "1" gets the VIP prompt instead of the
                                // picture.
                                if ("1".equals(userType) && !"1".equals(isVip)) {
                                    showVipDialog();
                                }
                                // Only type "2" users or VIPs reach the viewer. Other non-VIP
                                // types get no prompt and no picture.
                                if (!"2".equals(userType) && !"1".equals(isVip)) {
                                    break;
                                }
                                openBigPicture(url, itemType);
                                break;
                            }
                            case 69:
                            case 79: {//视频（阅后即焚）
                                TypeToken<MessageInfo<BurnAfterReadBean>> tokenVideo = new TypeToken<MessageInfo<BurnAfterReadBean>>() {
                                };
                                MessageInfo<BurnAfterReadBean> messageVideo = (MessageInfo<BurnAfterReadBean>) gson.fromJson(gson.toJson(messageInfo), tokenVideo.getType());
                                BurnAfterReadBean videoInfo = messageVideo.getInfo();
                                String videoUrl = videoInfo.getVideo_url();
                                String requestId = item.get_request_id();
                                // The video case follows the same rule as the image case: the
                                // sender plays directly, a receiver pays only while status is "0",
                                // and any other status is treated as burned.
                                if (selfUid.equals(item.getFromUser().getUid())) {
                                    startVideoPlayer(videoUrl, videoInfo.getVideo_time());
                                } else if ("0".equals(videoInfo.getStatus())) {
                                    String coin = videoInfo.getCoin();
                                    String msg = "查看阅后即焚视频需支付" + coin + "金币";
                                    chargeTipsDialog.show("温馨提示", msg, "确定支付", "遗憾放弃", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chargeTipsDialog.dismiss();
                                            System.out.println("vvvvvid---" + requestId);
                                            System.out.println("vvvvvurl---" + videoInfo.getVideo_url());
                                            burnVideo(requestId, videoInfo.getVideo_url());
                                        }
                                    });
                                } else {
                                    ToastUtils.show(FriendChatActivity.this, "视频已经焚烧, 无法继续查看");
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case R.id.rl_content:
                        // currentPage holds the position of the voice row last started. A tap on
                        // any other row first stops the current player and rewinds its animation
                        // to frame 0, so only one voice message plays at a time.
                        if (position != currentPage) {//正在播放其他语音信息--> 停止,重置
                            if (mediaPlayerHelper != null) {
                                mediaPlayerHelper.stop();
                            }
                            if (voiceAnimation != null) {
                                voiceAnimation.selectDrawable(0);
                                voiceAnimation.stop();
                                mediaPlayerHelper = null;
                            }
                        }
                        // A tap on the row already in currentPage toggles it. If the animation is
                        // running, playback stops and the helper is dropped. If it has stopped,
                        // the row plays again from the start.
                        if (position == currentPage && voiceAnimation != null) {
                            if (voiceAnimation.isRunning()) {//停止播放
                                if (mediaPlayerHelper != null) {
                                    mediaPlayerHelper.stop();
                                }
                                if (voiceAnimation != null) {
                                    voiceAnimation.selectDrawable(0);
                                    voiceAnimation.stop();
                                    mediaPlayerHelper = null;
                                }
                            } else {//播放
                                handleContentClick(view, position);
                                // currentPage is updated only after playback starts, so the next
                                // tap on this same row is treated as a stop.
                                currentPage = position;
                            }
                        } else {//播放
                            handleContentClick(view, position);
                            currentPage = position;
                        }
                        break;
                    default:
                        break;
                }
            }

            private void showVipDialog() {
                chargeTipsDialog.show("温馨提示", getResources().getString(R.string.dialog_message_text), "去开通", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FriendChatActivity.this, OpenVipV2Activity.class);
                        startActivity(intent);
                        chargeTipsDialog.dismiss();
                    }
                });
            }

            private void handleContentClick(View v, int position) {
                // voiceAnimation must be set before playVoice, because the completion listener
                // stops whatever animation this field holds when playback ends.
                animationImage = findAnimationImage(v);
                playVoice(position);
            }

            private void playVoice(int position) {
                MyCustomeChatBean myCustomeChatBean = messageList.get(position);
                MessageInfo data = myCustomeChatBean.getData();
                TypeToken<MessageInfo<VoiceBean>> token = new TypeToken<MessageInfo<VoiceBean>>() {
                };
                MessageInfo<VoiceBean> messageInfo = (MessageInfo<VoiceBean>) gson.fromJson(gson.toJson(data), token.getType());
                VoiceBean voiceBean = messageInfo.getInfo();
                // pendingText receives the voice URL and voicePath the message request id.
                pendingText = voiceBean.voice_url;
                voicePath = myCustomeChatBean.get_request_id();
                Logger.d("davi", "voice_url " + pendingText);
                Logger.d("davi", "!audioRecorder " + !isRecording);
                // Nothing plays when the voice URL is empty or while isRecording is true.
                if (!TextUtils.isEmpty(pendingText) && !isRecording) {
                    // The helper is reused across taps. It is stopped before the next play so two
                    // clips never overlap.
                    if (mediaPlayerHelper == null) {
                        mediaPlayerHelper = new AudioPlayerHelper();
                    } else {
                        mediaPlayerHelper.stop();
                    }
                    mediaPlayerHelper.play(pendingText, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // When a clip ends, the animation returns to its first frame and the
                            // request id is reported to the playback endpoint. Both outcomes of
                            // that request are ignored.
                            voiceAnimation.selectDrawable(0);
                            voiceAnimation.stop();
                            HashMap params = new HashMap<>();
                            params.put("id", myCustomeChatBean.get_request_id());
                            HttpClient.getInstance().request(new HttpCallback() {
                                @Override
                                public void onFail(Object obj) {
                                }

                                @Override
                                public void onSuccess(Object obj) {
                                }
                            }, "get", params, "api/room.Message/playbackVoice");
                        }
                    });
                    // An unplayed voice message (status "0") of item type 35 or 36 is marked "1"
                    // in the local data and the whole list is redrawn. Other item types keep their
                    // status.
                    if (!TextUtils.isEmpty(voiceBean.getStatus()) && voiceBean.getStatus().equals("0")) {
                        int itemType = myCustomeChatBean.getItemType();
                        switch (itemType) {
                            case 35:
                            case 36:
                                voiceBean.setVoice_time(voiceBean.getVoice_time());
                                voiceBean.setVoice_url(voiceBean.getVoice_url());
                                voiceBean.setStatus("1");
                                data.setInfo(voiceBean);
                                chatAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @NonNull
            private ImageView findAnimationImage(View v) {
                ImageView imageView = v.findViewById(R.id.animation_iv);
                // The drawable on animation_iv must be an AnimationDrawable or this cast throws.
                // The animation starts on the tap itself, before any audio is played.
                voiceAnimation = (AnimationDrawable) imageView.getDrawable();
                voiceAnimation.start();
                return imageView;
            }
        });
    }
}
