package com.obsavex.ksk.activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BurnBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.UserInfoBean;
import com.obsavex.ksk.refoctbean.ImageBean;
import com.obsavex.ksk.refoctbean.VoiceBean;
import com.obsavex.ksk.utils.ClickUtil;
import com.obsavex.ksk.utils.InputPanelHelper;
import com.obsavex.ksk.utils.PictureCache;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.view.ChatInputView;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {

    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;
    @BindView(R.id.tv_follow)
    TextView tv_follow;

    @BindView(R.id.iv_gift_)
    ImageView ivGift_;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.friend_chat_emoji_rv)
    EmojiBoard friendChatEmjRv;
    @BindView(R.id.friend_chat_cyy_rl)
    RelativeLayout friendChatCyyRl;

    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;

    @BindView(R.id.iv_next)
    ImageView iv_next;

    JsonParser gson = new JsonParser();
    String toUid = "";

    ArrayList<String> imageList = null;
    @BindView(R.id.rlly_follow)
    RelativeLayout rllyFollow;
    int currentPage;
    @BindView(R.id.rl_intimacy)
    RelativeLayout rl_intimacy;

    List<MyCustomeChatBean> messageList = new ArrayList<>();

    ChatAdapter chatAdapter;
    int loadCount = 0;
    ArrayList<MyVideoItemBean> videoItems = new ArrayList<>();


    boolean autoScrollPending = false;
    List<Long> createTimes = new ArrayList<>();

    boolean isChatVisible = false;

    TextView tvTitle;

    private InputPanelHelper chatInputHelper;
    private int inputType;
    String anchorId;
    String anchorAvatarUrl;
    String anchorNote;
    private String couponTotal;


    private ChatInputView chargeTipsDialog;
    private boolean isBlacklisted;

    private void resetInputView(View view) {
        followUser();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ivGift_.setVisibility(View.GONE);
        } else if (msg.what == 2) {
            rllyFollow.setVisibility(View.GONE);
        }
    }

    // Picks the message for the position and hands it to the send method matching its type
    private void handleChatMessage(int position) {
        Type type = null;
        MyCustomeChatBean bean = null;
        MyCustomeChatBean.MessageInfo messageInfo = null;
        // With userType "1" the position is one ahead of the list, so position 3 reads messageList
        // index 2. Otherwise position maps directly. In both cases position 0 leaves bean null and
        // nothing is resent.
        if (userType.equals("1")) {
            if (position > 0) {
                currentMessagePosition = position - 1;
                bean = messageList.get(currentMessagePosition);
                messageInfo = bean.getData();
                giftName = messageInfo.getMsg();
            }
        } else {
            currentMessagePosition = position;
            if (position > 0) {
                currentMessagePosition = position;
                bean = messageList.get(currentMessagePosition);
                messageInfo = bean.getData();
                giftName = messageInfo.getMsg();
            }
        }

        if (bean != null && TextUtils.equals(bean.getData().getType(), "voice")) {
            type = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
            }.getType();
            // The message is serialized and parsed again with a typed token so that its generic
            // info field is read as a VoiceBean rather than an untyped value.
            String msgInfo1 = gson.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<VoiceBean> info = gson.fromJson(msgInfo1, type);
            VoiceBean voiceBean = info.getInfo();
            String voiceTime = voiceBean.getVoice_time();
            String voiceurl = voiceBean.getVoice_url();
            // Duration and url are kept in fields because sendVoiceMessage takes only the mode.
            // Nothing is sent when the url is empty.
            retryVoiceDuration = voiceTime;
            imageUrl = voiceurl;
            if (!TextUtils.isEmpty(imageUrl)) {
                sendVoiceMessage(2);
            }
        }

        if (bean != null && TextUtils.equals(bean.getData().getType(), "image")) {
            type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
            }.getType();
            String msgInfo1 = gson.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<ImageBean> info = gson.fromJson(msgInfo1, type);
            ImageBean imageBean = info.getInfo();
            if (!TextUtils.isEmpty(imageBean.getImage_url())) {
                // Integer.parseInt throws NumberFormatException on an empty or non-numeric size
                // string, and nothing here catches it.
                sendImageMessage(imageBean.getImage_url(), Integer.parseInt(imageBean.getImage_width()), Integer.parseInt(imageBean.getImage_width()), 2);
            }
        }

        if (bean != null && TextUtils.equals(bean.getData().getType(), "text")) {
            // Text is resent through giftName, the same field that sendMessage is paired with
            // here. An empty message is skipped.
            giftName = messageInfo.getMsg();
            if (!TextUtils.isEmpty(giftName)) {
                sendMessage(2);
            }
        }

    }

    private void startVideoPlayer(String videoUrl,String videoTime) {
        Intent intent = new Intent(this, VideoPlayV2Activity.class);
        MyVideoItemBean videoItemBean = new MyVideoItemBean();
        Logger.log("playVideo()", "videoUrl=" + videoUrl);
        // The list is cleared on each call, so the player always receives exactly one item, opened
        // at position 0.
        videoItems.clear();
        videoItemBean.setVideoUrl(videoUrl);
        videoItemBean.setVideoTime(videoTime);
        videoItems.add(videoItemBean);
        intent.putExtra("urls", videoItems);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    private void openBigPicture(String bigPictureUrl, int PictureType) {
        try {
            Intent intent = new Intent(this, BigPictureV2Activity.class);
            // Picture types 0 and 10 are looked up by url in the cached picture positions
            if (PictureType == 0 ||
                    PictureType == 10) {
                Iterator iterator = PictureCache.getInstance().getPictureMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
                    // Map keys are unique, so at most one entry matches. With no match, the
                    // PICTURE_POSITION extra is simply left out.
                    if (entry.getKey().equals(bigPictureUrl)) {
                        intent.putExtra("PICTURE_POSITION", entry.getValue());
                    }
                }
            } else {
                intent.putExtra("picture_url", bigPictureUrl);
            }
            intent.putExtra("picture_type", PictureType);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same lookup as openBigPicture. It also forwards the burn time under "time".
     */
    private void openBigPictureWithTime(String bigPictureUrl, int PictureType, String time) {
        try {
            Intent intent = new Intent(this, BigPictureV2Activity.class);
            if (PictureType == 0 ||
                    PictureType == 10) {
                Iterator iterator = PictureCache.getInstance().getPictureMap().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iterator.next();
                    if (entry.getKey().equals(bigPictureUrl)) {
                        intent.putExtra("PICTURE_POSITION", entry.getValue());
                    }
                }
            } else {
                intent.putExtra("picture_url", bigPictureUrl);
            }
            intent.putExtra("picture_type", PictureType);
            intent.putExtra("time", time);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Only a response code of "0" opens the picture. It first stores the returned coin balance
     * under "coinNum". Any other code shows the server message instead. A failed request only
     * hides the loading view.
     */
    private void burnImage(String messageId, String bigPictureUrl, int PictureType) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("message_id", messageId);
        showLoading();
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<BurnBean>>() {
                }.getType();
                // The success payload is cast to String and parsed as JSON.
                BaseBean<BurnBean> info = gson.fromJson((String) obj, type);
                if ("0".equals(info.getCode())) {
                    BurnBean burnBean = info.getData();
                    String coin = burnBean.getCoin();
                    String burnTime = burnBean.getBurn_time();
                    UserPrefs.getInstance().putString("coinNum", coin);
                    openBigPictureWithTime(bigPictureUrl, PictureType, burnTime);
                } else {
                    ToastUtils.show(FriendChatActivity.this, info.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
                hideLoading();
            }
        };
        HttpClient.getInstance().request(callback, "get", hashMap, "api/Room.Message/burnV2");
    }

    /**
     * Same flow as burnImage against burnVideo. On success the video plays with the returned burn
     * time.
     */
    private void burnVideo(String messageId, String videoUrl) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("message_id", messageId);
        showLoading();
        HttpCallback callback = new HttpCallback() {

            @Override
            public void onSuccess(Object obj) {
                hideLoading();
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<BurnBean>>() {
                }.getType();
                BaseBean<BurnBean> info = gson.fromJson((String) obj, type);
                if ("0".equals(info.getCode())) {
                    BurnBean burnBean = info.getData();
                    String coin = burnBean.getCoin();
                    String burnTime = burnBean.getBurn_time();
                    UserPrefs.getInstance().putString("coinNum", coin);
                    startVideoPlayer(videoUrl,burnTime);
                } else {
                    ToastUtils.show(FriendChatActivity.this, info.getMsg());
                }
            }

            @Override
            public void onFail(Object fail) {
                hideLoading();
            }
        };
        HttpClient.getInstance().request(callback, "get", hashMap, "api/Room.Message/burnVideo");
    }

    String pendingText2;
    private String userType;
    private int currentMessagePosition;
    private String retryVoiceDuration;
    private String imageUrl;
    private String giftName;
    private UserInfoBean userInfo;
    private String voiceUrl;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The toolbar back button goes through the same panel-closing logic as the system
                // back key.
                handleBackPress(1);
                break;
            case R.id.rl_intimacy:
                // isFastClick guards against repeated taps opening several screens.
                if (!ClickUtil.isFastClick()) {
                    String header = UserPrefs.getInstance().getString("user_avator", "");
                    Intent intent = new Intent(this, IntimImprintActivity.class);
                    intent.putExtra("user_id", toUid);
                    intent.putExtra("user_me_header", header);
                    // userInfo has to be loaded before this tap, because its avatar and heat are
                    // read here.
                    intent.putExtra("user_other_header", userInfo.getAvatar());
                    intent.putExtra("user_heat", userInfo.getHeat());
                    startActivity(intent);
                }
                break;
            case R.id.tv_follow:
            case R.id.imgV_follow:
                addAttention();
                break;
            case R.id.lnly_report:
                chargeTipsDialog.showReportMenu(toUid, isBlacklisted, new ChatInputView.ReportListener() {
                    @Override
                    public void getMessage(String message) {
                        // Adding to the blacklist asks for confirmation first. Removing from it is
                        // sent right away.
                        if (!isBlacklisted) {
                            chargeTipsDialog.showConfirmDialog("温馨提示", "确定要将Ta加入黑名单吗？", "是", "否", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HttpClient.getInstance().request(blockCallback, "post", buildToUidParams(), "api/User.Black/add");
                                    chargeTipsDialog.dismiss();
                                }

                            });
                        } else {
                            HttpClient.getInstance().request(unblockCallback, "post", buildToUidParams(), "api/User.Black/del");
                        }
                    }
                });
                break;
            case R.id.iv_emoji:
                chatInputHelper.toggleEmojiPanel(view, tvFreeCall, iv_next, friendChatEmjRv, friendChatCyyRl, couponTotal);
                break;
            case R.id.iv_voice:
                // While isChatVisible is true, the voice button replaces the text box and the icon
                // switches to the keyboard.
                isChatVisible = !isChatVisible;
                if (isChatVisible) {
                    ivVoice.setImageResource(R.mipmap.friend_chat_keyboard);
                    // The soft keyboard is hidden only when autoScrollPending is set.
                    if (autoScrollPending) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    showVoiceInput();
                } else {
                    ivVoice.setImageResource(R.mipmap.friend_chat_voice);
                    showTextInput();
                }
                break;
            case R.id.iv_next:
                // imageList holds the queued user ids from "toNext". With more than one left, the
                // head is dropped, and the new head becomes toUid for a fresh chat screen. For
                // example, [a, b, c] opens b with toNext [b, c].
                if (imageList != null && imageList.size() > 1) {
                    // remove(Object) drops the first equal element, which here is always the
                    // element at index 0.
                    imageList.remove(imageList.get(0));
                    System.out.println("ids-------->" + imageList.toString());
                    finish();
                    Intent intent = new Intent(this, FriendChatActivity.class);
                    intent.putStringArrayListExtra("toNext", imageList);
                    intent.putExtra("toUid", imageList.get(0));
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                }
                break;
            case R.id.tv_cyy_pic:
                chatInputHelper.showCommonImages();
                inputType = 1;
                break;
            case R.id.tv_cyy_voice:
                chatInputHelper.showCommonVoices();
                inputType = 2;
                break;
            case R.id.tv_cyy_message:
                showInputPanel(1);
                break;
            case R.id.iv_send:
                System.out.println("发送类型---->" + inputType);
                // inputType 0 is text, 1 is a common image and 2 is a common voice. The tv_cyy
                // buttons set it, and showInputPanel resets it to 0.
                if (inputType == 0) {
                    if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                        ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                        return;
                    }
                    pendingText2 = getTrimmedText(etInputContent);
                    sendMessage(1);
                    etInputContent.setText("");
                } else if (inputType == 1) {

                    if (!TextUtils.isEmpty(anchorId)) {
                        // anchorAvatarUrl and anchorNote go through Integer.parseInt, so both must
                        // hold integer strings when anchorId is set.
                        sendImageMessage(anchorId, Integer.parseInt(anchorAvatarUrl), Integer.parseInt(anchorNote), 1);
                    } else {

                        // With no common image, the panel falls back to text mode and sends the
                        // typed text if there is any.
                        ToastUtils.show(this, "暂无常用图片哦~");
                        showInputPanel(1);
                        if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                            ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                            return;
                        }
                        pendingText2 = getTrimmedText(etInputContent);
                        sendMessage(1);
                        etInputContent.setText("");
                    }
                } else if (inputType == 2) {

                    if (!TextUtils.isEmpty(voiceUrl)) {

                        sendVoiceMessage(1);
                    } else {

                        // With no common voice, it falls back to text the same way as for images.
                        ToastUtils.show(this, "暂无常用语音哦~");
                        showInputPanel(1);
                        if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                            ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                            return;
                        }
                        pendingText2 = getTrimmedText(etInputContent);
                        sendMessage(1);
                        etInputContent.setText("");
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * This always resets inputType to 0. The given send mode applies only while the box is empty.
     * Any typed text forces mode 2.
     */
    public void showInputPanel(int type) {
        inputType = 0;
        if (chatInputHelper != null) {
            if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                chatInputHelper.setSendMode(type);
            } else {
                chatInputHelper.setSendMode(2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress(1);
    }

    // Closes an open emoji or quick-reply panel first; finishes only when none is open and type is 1
    private void handleBackPress(int type) {
        if (friendChatEmjRv.getVisibility() == View.VISIBLE) {
            friendChatEmjRv.setVisibility(View.GONE);
            // Passing 2 gives send mode 2 whether or not text is typed.
            showInputPanel(2);
            if (chatInputHelper != null) {
                chatInputHelper.restoreButtons(couponTotal, tvFreeCall, iv_next);
                chatInputHelper.setEmojiShowing(false);
                chatInputHelper.setCommonShowing(false);
            }
        } else if (friendChatCyyRl.getVisibility() == View.VISIBLE) {
            friendChatCyyRl.setVisibility(View.GONE);
            showInputPanel(2);
            if (chatInputHelper != null) {
                chatInputHelper.restoreButtons(couponTotal, tvFreeCall, iv_next);
                chatInputHelper.setEmojiShowing(false);
                chatInputHelper.setCommonShowing(false);
            }
        } else if (type == 1) {
            finish();
        }
    }

    private void showTextInput() {
        // Only one of the voice button and the text box is visible at a time. The voice button is
        // clickable only while it is shown.
        tvSendVoice.setVisibility(View.GONE);
        tvSendVoice.setClickable(false);
        etInputContent.setVisibility(View.VISIBLE);
    }

    private void showVoiceInput() {
        tvSendVoice.setVisibility(View.VISIBLE);
        tvSendVoice.setClickable(true);
        etInputContent.setVisibility(View.GONE);
    }

}
