package com.obsavex.ksk.activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.VipAccessChecker;
import cn.obsavex.kskhx.ChatSessionManager;
import cn.obsavex.kskhx.AudioPlayerHelper;
import cn.obsavex.kskhx.AudioRecorder;
import cn.obsavex.kskhx.TipPopupHelper;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.adapter.MessageListAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BaseListBean;
import com.obsavex.ksk.bean.CyyEvent;
import com.obsavex.ksk.bean.EventBusBean;
import com.obsavex.ksk.bean.FreeExperienceCouponBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.ReadMsgUpdateEvent;
import com.obsavex.ksk.bean.UserInfoBean;
import com.obsavex.ksk.utils.InputPanelHelper;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.CallPermissionHelper;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.utils.LoginManager;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendChatActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, MessageDispatcher.KeyboardListener {
    private boolean isRecording;
    private String pendingText;
    private InputPanelHelper chatInputHelper;
    private ArrayList<MyPhotoItemBean> albumPhotos = new ArrayList<>();
    private boolean isFriend;
    private UserInfoBean userInfo;
    private int inputType;
    String anchorId;
    String anchorAvatarUrl;
    String anchorNote;
    private String voiceUrl;
    long voiceDuration;
    String pendingText2;
    String toUid = "";
    ArrayList<String> imageList =null;
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    Long lastMessageId = 0L;
    Long currentCreateAt = 0L;
    List<Long> createTimes = new ArrayList<>();
    boolean  isChatVisible =false;
    AudioRecorder audioRecorder;
    private int pendingAction;
    private CallPermissionHelper callPermissionHelper;

    /**
     * Drives the hold-to-talk button. Down starts recording, moving off the button arms cancel,
     * and up or cancel stops the recorder and hides the popup.
     */
    private void handleVoiceTouch(View v, MotionEvent event){
        // Playback is stopped first so an open voice message is not playing while the microphone
        // records.
        if(mediaPlayerHelper!=null){
            mediaPlayerHelper.stop();
        }
        // Set on every touch event, including ACTION_UP, where it is cleared again below.
        isRecording = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float startX = event.getX();
                float startY = event.getY();
                tvSendVoice.setText(getResources().getString(R.string.voice_up_send_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj_press);
                tvSendVoice.setTextColor(getResources().getColor(R.color.white));
                // 开始录音--发送行为
                audioRecorder.start();
                ivEmoji.setVisibility(View.GONE);
                recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                recordingHintView.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                recordingTimeView.setVisibility(View.GONE);
                chatHelper.show(v.getRootView(), Gravity.CENTER, 0, 0);

                break;

            case MotionEvent.ACTION_MOVE:
                // Once the finger leaves the button area, isPaused is set so that the release
                // discards the recording.
                if (isTouchOutsideVoiceArea(v, event)) {
                    isPaused = true;
                    Logger.d("davi", "外");
                    ivEmoji.setVisibility(View.GONE);
                    ivEmoji.setImageResource(R.mipmap.voice_undo_send);
                    recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_up_bg);
                    recordingHintView.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                    recordingTimeView.setVisibility(View.GONE);
                } else {
                    isPaused = false;
                    Logger.d("davi", "内");
                    float newX = event.getX();
                    float newY = event.getY();
                    recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                    ivEmoji.setVisibility(View.GONE);
                    recordingTimeView.setVisibility(View.VISIBLE);
                    recordingHintView.setText(getResources().getString(R.string.voice_move_up_cancel_send_text));
                }

                chatHelper.show(v.getRootView(), Gravity.CENTER, 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                isRecording = false;

                tvSendVoice.setText(getResources().getString(R.string.voice_hold_down_the_talk_text));
                tvSendVoice.setTextColor(getResources().getColor(R.color.color_5F5F63));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj);
                // falls through to finish the recording
            case MotionEvent.ACTION_CANCEL:
                if (isPaused) {
                    // 结束录音--放弃发送
                    audioRecorder.cancelRecording();
                }else{
                    long recordingDuration = audioRecorder.getRecordingDuration();
                    // Recordings under 1000 ms are discarded instead of sent. The "too short"
                    // popup is shown and the recording cancelled, and voiceDuration is left
                    // unchanged.
                    if (recordingDuration < 1000) {
                        Logger.d("davi", "audioRecorderUtil " + audioRecorder);
                        ivEmoji.setVisibility(View.VISIBLE);
                        ivEmoji.setImageResource(R.mipmap.voice_short);
                        recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                        recordingHintView.setText(getResources().getString(R.string.the_talking_time_is_too_short_text));
                        recordingTimeView.setVisibility(View.GONE);
                        chatHelper.show(v.getRootView(), Gravity.CENTER, 0, 0);
                        audioRecorder.cancelRecording();
                        pendingText = "";
                    } else {
                        // Converts milliseconds to whole seconds by integer division, so 2500 ms
                        // gives 2 and 1999 ms gives 1.
                        voiceDuration = recordingDuration / 1000;
                    }
                }
                // 结束录音--发送
                audioRecorder.stopRecording();
                chatHelper.dismiss();
                break;

            default:
                break;
        }
    }

    // true once the finger has left the button sideways or moved more than 40px above it
    private boolean isTouchOutsideVoiceArea(View v, MotionEvent event) {
        int[] locations = new int[2];
        v.getLocationOnScreen(locations);
        float x = event.getRawX();
        float y = event.getRawY();

        // Uses raw screen coordinates to match getLocationOnScreen. Only the left, right and top
        // edges count. The top edge has a 40px allowance: with the button at y=1800, raw y 1759 is
        // outside and 1760 is still inside. Moving below the button never counts as leaving.
        return x < locations[0] || x > locations[0] + v.getWidth()
                || y < locations[1] - 40;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with the true written in onCreate so the stored flag reflects whether this chat
        // screen exists.
        AppConfig.getInstance().putBoolean("isMessageChatRunning",false);
        // currentChatId is static and outlives the activity, so it is reset when the screen is
        // destroyed.
        FriendChatActivity.currentChatId = null;
        if(mediaPlayerHelper!=null){
            mediaPlayerHelper.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The permission helper is created and initialised with the saved state before any call
        // button can use it.
        callPermissionHelper = new CallPermissionHelper(this);
        callPermissionHelper.init(this, savedInstanceState);
        AppConfig.getInstance().putBoolean("isMessageChatRunning",true);
    }

    private void startLiveCall() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                JsonParser parser = new JsonParser();

                BaseBean baseBean = parser.fromJson((String) jsonObject,BaseBean.class);
                // Code "0" is success. Any other code shows the server's message, and network
                // failures are silently ignored.
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(FriendChatActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        // pendingAction is read when the request is built, so callers must set it before calling
        // startLiveCall.
        params.put("room_type", pendingAction);
        params.put("to_uid", toUid );
        return params;
    }

    @OnClick(R.id.ticket_view_close)
    public void cancelShowMsgCoinTips(){
        // The tip is hidden locally before the request, and the response is ignored, so it stays
        // hidden even if closing it on the server fails.
        messageCoinTipsLayout.setVisibility(View.GONE);
        HashMap<String, String> map = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {

            }

            @Override
            public void onFail(Object o) {

            }
        },"post",map,"api/Room.Message/closeTip");
    }


    @Override
    public void finish() {
        // For a friend chat, the session is cleared and MainActivity is brought back.
        // CLEAR_TOP|NEW_TASK closes the screens above it before this activity finishes.
        if(isFriend){
            ChatSessionManager.getInstance().clear();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.finish();
    }

    private HashMap<String, String> buildToUidParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    private void addAttention() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                JsonParser parser = new JsonParser();

                BaseBean baseBean = parser.fromJson((String) jsonObject, BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    ToastUtils.show(getApplicationContext(),R.string.add_attention_success);
                    // Every follow control is hidden only on code "0"; other codes leave them
                    // visible and show the server message.
                    rllyFollow.setVisibility(View.GONE);
                    ivFollow.setVisibility(View.GONE);
                    // followImage is not bound by ButterKnife, so it may still be null here,
                    // unlike the two bound views.
                    if (followImage != null) {
                        followImage.setVisibility(View.GONE);
                    }
                }else{
                    ToastUtils.show(getApplicationContext(),baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtils.show(getApplicationContext(),R.string.add_attention_fail);
            }
        }, "post", params, "api/User.Attention/add");
    }

    private void loadCouponCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                Log.e("TAG",jsonObject.toString());
                JsonParser parser = new JsonParser();
                Type type = new TypeToken<BaseBean<FreeExperienceCouponBean>>() {
                }.getType();
                BaseBean<FreeExperienceCouponBean> baseBean = parser.fromJson((String) jsonObject, type);
                // couponTotal is only updated when the server answers with code "0". A non-"0"
                // response keeps the previous value but still refreshes the input panel.
                if (baseBean.getCode().equals("0")) {
                    couponTotal = baseBean.getData().getTotal();
                    // tvFreeCall is only ever hidden here. A non-zero total for a logged-in user
                    // leaves its visibility as it was.
                    if(baseBean.getData().getTotal().equals("0")){
                        tvFreeCall.setVisibility(View.GONE);
                    }else{
                        if(!LoginManager.getInstance().isLogin()){
                            tvFreeCall.setVisibility(View.GONE);
                            tvFreeCall.setText("剩余" + baseBean.getData().getTotal()+"张");
                        }
                    }
                }
                // Runs after every successful response so the input panel reflects couponTotal.
                chatInputHelper.refresh();

            }

            @Override
            public void onFail(Object o) {
                // On failure the count is treated as zero so the input panel refreshes as if no
                // coupons remain.
                couponTotal = "0";
                chatInputHelper.refresh();
            }
        }, "post", params, "api/User.Info/getCouponList");
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCouponCount(EventBusBean event){
        if(event.getMessage().equals("refreshCouponCount")){
            loadCouponCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageRead(ReadMsgUpdateEvent event) {
        if (event.getUid().equals(toUid)) {
            if(messageList!=null&&messageList.size()>0){
                for (int i = 0; i < messageList.size(); i++) {
                    // Marks every message as "1" except one whose data status is already "2" and
                    // whose outer status is non-empty; that one stays "2".
                    messageList.get(i).getData()
                            .setStatus(
                                    TextUtils.isEmpty(messageList.get(i).getStatus())
                                            ||!messageList.get(i).getData().getStatus().equals("2")
                                            ? "1" : "2");
                }
                // Only runs for a read receipt from the peer of this chat, and only when there is
                // at least one message, so size() - 1 is never negative.
                friendChatRv.smoothScrollToPosition(messageList.size() - 1);
                chatAdapter.notifyDataSetChanged();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCyy(CyyEvent event){
        // Events with no message are ignored before any of the string comparisons below.
        if (TextUtils.isEmpty(event.getMessage())) {
            return;
        }
        if(event.getMessage().equals("refreshCyyText")){
            String content = event.getText();
            etInputContent.setText(content);
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            // inputType records which kind of canned content is ready to send: 0 text, 1 picture,
            // 2 voice.
            inputType = 0;
        }
        if(event.getMessage().equals("refreshCyyPic")){
            // The picture event's URL, width and height are stored in anchorId, anchorAvatarUrl
            // and anchorNote, and the send button is enabled for inputType 1.
            anchorId = event.getPicUrl();
            anchorAvatarUrl = event.getWidth();
            anchorNote = event.getHeight();
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            inputType = 1;
        }
        if(event.getMessage().equals("refreshCyyVOICE")){
            voiceUrl = event.getVoiceUrl();
            // The voice time arrives as a string. A non-numeric value throws NumberFormatException
            // here.
            voiceDuration = Integer.parseInt(event.getVoiceTime());
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            inputType = 2;
        }
        System.out.println("发送类型来了---->"+inputType);
    }

    @OnClick(R.id.tv_video_call)
    public void doCallVideo() {
        callPermissionHelper.requestPermission(new CallPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Room type 0 is set before the call request so buildCallParams picks it up.
                pendingAction = 0;
                startLiveCall();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void loadAlbumList() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                JsonParser parser = new JsonParser();
                Type type = new TypeToken<BaseListBean<MyPhotoItemBean>>() {
                }.getType();
                BaseListBean<MyPhotoItemBean> listBaseBean = parser.fromJson((String) jsonObject, type);
                if ("0".equals(listBaseBean.getCode())) {
                    List<MyPhotoItemBean> photos = listBaseBean.getData().getList();
                    // albumPhotos keeps the full list, including locked photos, so the viewer can
                    // filter it later.
                    albumPhotos.clear();
                    albumPhotos.addAll(photos);
                    albumAdapter.setNewData(photos);
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post", buildUserInfoParams(), "api/User.Album/lists_message");
    }

    private void initAlbumList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        albumRecyclerView.setLayoutManager(linearLayoutManager);
        albumAdapter = new MessageListAdapter();
        albumRecyclerView.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                MyPhotoItemBean item = (MyPhotoItemBean) adapter.getItem(position);
                // Album status "1" means the photo can be opened. Any other status goes through
                // the VIP access check instead.
                if ("1".equals(item.getAlbum_status())) {
                    openPhotoViewer(position);
                } else {
                    albumAccessHelper.check();
                }
            }
        });
    }

    private void openPhotoViewer(int position) {
        Intent intent = new Intent(this, PersonalPhotoViewActivity.class);
        // Only photos with album status "1" are passed to the viewer.
        ArrayList<MyPhotoItemBean> accessiblePhotos = new ArrayList<>();
        for (MyPhotoItemBean photo : albumPhotos) {
            if ("1".equals(photo.getAlbum_status())) {
                accessiblePhotos.add(photo);
            }
        }
        intent.putExtra("data", accessiblePhotos);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("position", position);
        intent.putExtra("toUid", toUid);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chat;
    }

    /**
     * View holder for the frequently-used-phrases popup, bound against the popup's own view rather
     * than the activity.
     */
    class PopupOftenUseLanguage {

        @BindView(R.id.often_language_rv)
        RecyclerView oftenLanguageRv;
        @BindView(R.id.iv_add)
        ImageView ivAdd;

        @BindView(R.id.tv_send)
        TextView tvSend;


        public PopupOftenUseLanguage(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static public String currentChatId;


    @BindView(R.id.message_coin_tips_layout)
    RelativeLayout messageCoinTipsLayout;
    @BindView(R.id.rlly_follow)
    RelativeLayout rllyFollow;


    @BindView(R.id.imgV_follow)
    ImageView ivFollow;

    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;

    @BindView(R.id.iv_send)
    TextView ivSend;
    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;

    RecyclerView albumRecyclerView;
    ImageView animationImage;
    ImageView followImage;
    TextView recordingTimeView;
    RelativeLayout recordingPopupBackground;
    TextView recordingHintView;
    ChatAdapter chatAdapter;
    TipPopupHelper chatHelper;
    private String couponTotal;
    int currentPage;
    private AudioPlayerHelper mediaPlayerHelper;
    ImageView authNameImage;
    ImageView ivEmoji;


    View.OnClickListener addSayHiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            oftenLanguagePopup.dismiss();
            Intent intent = new Intent(FriendChatActivity.this,AddSayHiAnchorActivity.class);
            startActivity(intent);
        }
    };
    /**
     * Set while a drag off the voice button is in progress. A true value at release cancels the
     * recording.
     */
    boolean isPaused = false;
    /**
     * Created in a field initializer, so it receives the activity before onCreate has run.
     */
    VipAccessChecker albumAccessHelper = new VipAccessChecker(this);

    private MessageListAdapter albumAdapter;
}
