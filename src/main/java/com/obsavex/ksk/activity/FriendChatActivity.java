package com.obsavex.ksk.activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.obsavex.kskhx.UriImageLoader;
import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.OssUploader;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.ImageSelectResult;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.VipAccessChecker;
import cn.obsavex.kskhx.ImageProcessor;
import cn.obsavex.kskhx.AudioPlayerHelper;
import cn.obsavex.kskhx.AudioRecorder;
import cn.obsavex.kskhx.TipPopupHelper;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyPhotoItemBean;
import com.common.sns.bean.MyVideoItemBean;
import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.BottomMenuAdapter;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.adapter.MessageListAdapter;
import com.obsavex.ksk.adapter.OftenLanguageAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.ChargePackageBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.NoticeBean;
import com.obsavex.ksk.bean.OftenLanguageBean;
import com.obsavex.ksk.bean.UserInfoBean;
import com.obsavex.ksk.utils.CallPermissionHelper;
import com.obsavex.ksk.utils.InputPanelHelper;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.view.ChargeDialog;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.obsavex.ksk.view.NoticeViewFlipperLayout;
import com.obsavex.ksk.view.ChatInputView;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chat screen for one peer. It handles its own clicks, touches and keyboard events, which arrive
 * through the MessageDispatcher held in handler.
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {

    /**
     * View holder for the often-used phrase popup. The view passed in must contain iv_add,
     * often_language_rv and tv_send, or ButterKnife binding fails.
     */
    class PopupOftenUseLanguage {
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        @BindView(R.id.often_language_rv)
        RecyclerView oftenLanguageRv;
        @BindView(R.id.tv_send)
        TextView tvSend;

        public PopupOftenUseLanguage(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static, so there is one value per process and it is shared by every instance of this screen.
     */
    public static String currentChatId;
    public ChargeHelper chargeHelper;
    private CallPermissionHelper callPermissionHelper;
    private MessageListAdapter albumAdapter;
    BottomMenuAdapter bottomDialog;
    private InputPanelHelper chatInputHelperPanel;
    private AnimationDrawable voiceAnimation;
    @BindView(R.id.lnly_report)
    LinearLayout lnlyReport;
    @BindView(R.id.fragment_content)
    FrameLayout fragment_content;
    @BindView(R.id.imgV_report)
    ImageView imgVReport;
    @BindView(R.id.message_coin_tips_layout)
    RelativeLayout messageCoinTipsLayout;
    private boolean isBlacklisted;
    TipPopupHelper chatHelper;
    private OssUploader messageSender;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_middle)
    LinearLayout rlMiddle;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;
    String anchorId;
    String anchorName;
    String anchorAvatarUrl;
    String anchorNote;
    @BindView(R.id.vip_msg_coin_tv)
    TextView tvMsgVipCoin;
    @BindView(R.id.normal_msg_coin_tv)
    TextView tvMsgMorMalCoin;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.rl_intimacy)
    RelativeLayout rl_intimacy;
    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;
    @BindView(R.id.tv_chat_intimacy)
    TextView tv_chat_intimacy;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.img_svga)
    SVGAImageView img_svga;
    @BindView(R.id.img_gif)
    ImageView img_gif;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;
    @BindView(R.id.rlly_follow)
    RelativeLayout rllyFollow;
    @BindView(R.id.imgV_follow)
    ImageView ivFollow;
    @BindView(R.id.cancel_show_tip_tv)
    TextView tvCancelShowTips;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    String chatTitle;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    private String avatarUrl;
    @BindView(R.id.tv_cyy_pic)
    TextView ivCyyPic;
    @BindView(R.id.tv_cyy_voice)
    TextView ivCyyVoice;
    @BindView(R.id.tv_cyy_message)
    TextView ivCyyMessage;
    @BindView(R.id.recy_hellolanguage)
    RecyclerView recyHellolanguage;
    /**
     * Only a response code of "0" clears isBlacklisted. Any other code shows the failure toast and
     * keeps the flag. A network failure does nothing at all. The response must be a String, or the
     * cast throws.
     */
    private HttpCallback unblockCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object o) {
            if ("0".equals(new JsonParser().fromJson((String) o, BaseBean.class).getCode())) {
                ToastUtils.show(FriendChatActivity.this.getApplicationContext(),
                        "\u89e3\u9664\u62c9\u9ed1\u6210\u529f");
                isBlacklisted = false;
            } else {
                ToastUtils.show(FriendChatActivity.this.getApplicationContext(), "\u64cd\u4f5c\u5931\u8d25");
            }
        }

        @Override
        public void onFail(Object o) {
        }
    };
    /**
     * Mirror of unblockCallback: only code "0" sets isBlacklisted, and onFail leaves it as it was.
     */
    private HttpCallback blockCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object o) {
            if ("0".equals(new JsonParser().fromJson((String) o, BaseBean.class).getCode())) {
                ToastUtils.show(FriendChatActivity.this.getApplicationContext(), "\u5df2\u62c9\u9ed1");
                isBlacklisted = true;
            } else {
                ToastUtils.show(FriendChatActivity.this.getApplicationContext(), "\u64cd\u4f5c\u5931\u8d25");
            }
        }

        @Override
        public void onFail(Object o) {
        }
    };
    ImageView emojiIconView;
    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    @BindView(R.id.friend_chat_cyy_rl)
    RelativeLayout friendChatCyyRl;
    @BindView(R.id.friend_chat_emoji_rv)
    EmojiBoard friendChatEmjRv;
    private final MessageDispatcher handler = new MessageDispatcher(this);
    public String CTAG = "FriendChatActivity0";
    JsonParser gson = new JsonParser();
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    @BindView(R.id.iv_gift_)
    ImageView ivGift_;
    @BindView(R.id.iv_send)
    TextView ivSend;
    String toUid = "";
    ArrayList<String> imageList = null;

    @BindView(R.id.img_chat_anchor_head)
    CircleImageView img_chat_anchor_head;
    @BindView(R.id.img_chat_user_head)
    CircleImageView img_chat_user_head;
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    @BindView(R.id.gift_item)
    GiftItemView giftItemView;

    @BindView(R.id.gift_img)
    GiftSurfaceView imgGift;
    int loadCount = 0;

    private String userType;

    boolean isContactEstablished = false;
    private int pendingAction;

    private int currentMessagePosition;

    /**
     * The send button is clickable only while the field is non-empty. Length is not trimmed, so
     * whitespace alone still enables it.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().length() > 0) {
                ivSend.setBackgroundResource(R.drawable.bg_btn);
                ivSend.setClickable(true);
            } else {
                ivSend.setBackgroundResource(R.drawable.bg_btn_un);
                ivSend.setClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    Long lastMessageId = 0L;

    boolean isFriend = false;
    Long currentCreateAt = 0L;
    List<Long> createTimes = new ArrayList<>();
    boolean autoScrollPending = false;
    boolean isChatVisible = false;
    String imageUrl;
    PopupWindow oftenLanguagePopup;
    TextView divorceText;
    TextView cardProfessionText;
    TextView cardAgeText;
    TextView cardHeightText;
    TextView cardWeightText;
    TextView cardCityText;
    ChatAdapter chatAdapter;
    RecyclerView albumRecyclerView;
    LinearLayout cardInfoLayout;
    List<OftenLanguageBean> oftenLanguages = new ArrayList<>();
    PopupOftenUseLanguage oftenLanguageView;
    OftenLanguageAdapter oftenLanguageAdapter;
    ImageView authNameImage;
    ImageView authBodyImage;
    String pageIndex = "0";
    String pageSize = "20";
    ImageView followImage;
    boolean followed;
    ImageView animationImage;
    private String selfUid;
    private ChargePackageBean chargePackage;
    private String retryVoiceDuration;
    private String diamond;
    private boolean isFollowing;
    private String voiceUrl;
    private ChargeDialog chargeDialog;
    String emptyTag = "";
    private UserInfoBean userInfo;
    private String pendingText;
    private AudioPlayerHelper mediaPlayerHelper;
    private UriImageLoader imageLoader;
    private ChatInputView chatInputView;
    private String audioPath;
    String pendingText2;
    String lastContent;
    AudioRecorder audioRecorder;
    TextView recordingTimeView;
    ArrayList<MyVideoItemBean> videoList = new ArrayList<>();
    boolean isRecording = false;
    /**
     * Dismisses the popup before opening the add screen. This assumes oftenLanguagePopup has
     * already been created, or it throws.
     */
    View.OnClickListener addHelloClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            oftenLanguagePopup.dismiss();
            FriendChatActivity activity = FriendChatActivity.this;
            activity.startActivity(new Intent(activity, AddSayHiAnchorActivity.class));
        }
    };
    /**
     * Keeps at most one phrase selected. Tapping an unselected row selects it and clears the
     * others. Tapping the selected row changes nothing, so a selection cannot be turned off here.
     * Errors such as an out-of-range position are swallowed.
     */
    BaseRecyclerAdapter.OnItemClickListener oftenItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerAdapter adapter, View v, int position) {
            try {
                OftenLanguageBean item = oftenLanguages.get(position);
                if (!item.isSelected()) {
                    for (int i = 0; i < oftenLanguages.size(); i++) {
                        OftenLanguageBean bean = oftenLanguages.get(i);
                        if (position == i) {
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }
                    }
                    oftenLanguageAdapter.notifyDataSetChanged();
                }
            } catch (Exception ignored) {
            }
        }
    };
    boolean isVoiceMode = false;
    private int inputType;
    TextView recordingHintView;
    RelativeLayout recordingPopupBackground;

    private boolean isPaused;
    VipAccessChecker vipAccessChecker = new VipAccessChecker(this);

    long voiceDuration;

    private String lastHelloText = "";
    private String listSize = "20";

    // sends the selected often-used phrase
    View.OnClickListener oftenSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends only the first selected phrase. If none is selected, nothing is sent and the
            // popup stays open.
            int i = 0;
            while (i < oftenLanguages.size()) {
                OftenLanguageBean bean = oftenLanguages.get(i);
                if (!bean.isSelected()) {
                    i++;
                    continue;
                }
                // Assigned before sendOftenLanguage is called, so it already holds this phrase's
                // content during that call.
                pendingText2 = bean.getContent();
                String id = bean.getId();
                String type = bean.getType();
                // parseInt throws NumberFormatException if type is null or not numeric, so the
                // popup is then not dismissed.
                sendOftenLanguage(id, Integer.parseInt(type));
                oftenLanguagePopup.dismiss();
                break;
            }
        }
    };
    View.OnClickListener oftenManageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editOftenLanguages();
        }
    };
    private boolean isLoadingMore = false;
    /**
     * Uploads every picked item in selection order, each with the same original-quality flag.
     */
    ImageProcessor.OnSelectListener mediaResultListener = new ImageProcessor.OnSelectListener() {
        @Override
        public void onSelect(ImageSelectResult result) {
            for (MediaBean bean : result.getMediaList()) {
                uploadMedia(bean, result.isOriginal());
            }
        }
    };
    private List<String> helloLanguages = new ArrayList<>();
    private boolean isFirstLoad = true;
    private ArrayList<MyPhotoItemBean> photoList = new ArrayList<>();
    /**
     * Each picked image is sent separately. The isOriginal flag of the result decides which of the
     * two paths is used for every item.
     */
    ImageProcessor.OnSelectListener imageResultListener = new ImageProcessor.OnSelectListener() {
        @Override
        public void onSelect(ImageSelectResult result) {
            for (MediaBean bean : result.getMediaList()) {
                String path = result.isOriginal() ? bean.O00000o0() : bean.O0000Oo0();
                sendImage(path, bean.O0000OoO(), bean.O0000Ooo());
            }
        }
    };
    /**
     * Gift animation hooks. Start reveals rlMiddle, and end hands off to onGiftAnimationEnd.
     */
    private ChargeHelper.GiftCallback keyboardListener = new ChargeHelper.GiftCallback() {
        @Override
        public void onGiftStart() {
            rlMiddle.setVisibility(View.VISIBLE);
        }

        @Override
        public void onGiftEnd() {
            onGiftAnimationEnd();
        }
    };
    boolean canSend = true;

    int unreadCount;
    private String clickToast;
    private String targetAvatar;
    private int selectedPosition;
    private MediaMetadataRetriever mediaRetriever;
    private int videoDuration;
    private String noteText;

    private boolean greetSent;

    @Override
    public void initWindow() {
        super.initWindow();
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initData() {
        super.initData();
        chatInputView = new ChatInputView(this);
        messageSender = new OssUploader();
        initSession(toUid);
        // Keeps the keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        chargeHelper = new ChargeHelper(this, "", toUid);
        chargeHelper.bindGiftViews(giftItemView, imgGift, img_svga, img_gif);
        chargeHelper.setGiftCallback(keyboardListener);
        chatInputHelperPanel = new InputPanelHelper();
        chatInputHelperPanel.attach(this);
        chatInputHelperPanel.bindQuickReplyViews(ivCyyMessage, ivCyyPic, ivCyyVoice);
        initImageLoader();
        watchKeyboardVisibility();
        // userType must be set before this point, because a null value throws here. Type "1"
        // builds and loads the message list straight away. Other types fetch contact status first
        // and never show the hello phrases.
        if (userType.equals("1")) {
            isFirstLoad = true;
            initChatList();
            loadMessages();

            // Per-peer flag stored under "say" plus the peer id, for example "say123". While it is
            // false or absent, the hello phrase row is shown and loaded for that peer.
            if (AppConfig.getInstance().getBoolean("say" + toUid, false)) {
                recyHellolanguage.setVisibility(View.GONE);
            } else {
                recyHellolanguage.setVisibility(View.VISIBLE);
                initHelloLanguageRv();
                loadHelloLanguages();
            }

        } else {
            isFirstLoad = false;
            recyHellolanguage.setVisibility(View.GONE);
            fetchContactStatus();
        }

        loadUserInfo();

        chatInputHelperPanel.bindEmojiInput(etInputContent, friendChatEmjRv);

        etInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 4 is EditorInfo.IME_ACTION_SEND. The trimmed text is captured into pendingText2
                // before the field is cleared, so clearing does not lose it.
                if (actionId == 4) {
                    pendingText2 = getTrimmedText(etInputContent);
                    sendMessage(1);
                    etInputContent.setText("");
                }
                // Returns true for every action, so no editor action reaches the default handling.
                return true;
            }
        });
    }

    /**
     * Loads up to 20 notices of category "1". The unread update and the coupon count run after
     * this request on both success and failure, so they always follow it.
     */
    private void loadNotices() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate", "1");
        params.put("_request_id", "0");
        params.put("_rows", 20);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object o) {
                postUnReadMsgUpdate();
                loadCouponCount();
            }

            @Override
            public void onSuccess(Object o) {
                JsonParser gson = new JsonParser();
                Type eventType = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                // The parsed result is cast to a raw BaseBean, so the type of its data is not
                // checked until the NoticeBean cast below.
                BaseBean baseBean = (BaseBean) gson.fromJsonWithType((String) o, eventType);
                NoticeBean bean = (NoticeBean) baseBean.getData();
                // A code other than "0", or missing data, leaves the flipper's visibility as it
                // was. Only a non-empty list shows it, and an empty or null list hides it.
                if ("0".equals(baseBean.getCode()) && (bean != null)) {
                    List<NoticeBean.ItemBean> noticeList = bean.getList();
                    String can_off = bean.getCan_off();
                    if ((noticeList != null) && !noticeList.isEmpty()) {
                        // A can_off value of "1" becomes true. Any other value, including null,
                        // becomes false.
                        viewFlipperLayout.O000000o(noticeList, "1".equals(can_off));
                        viewFlipperLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewFlipperLayout.setVisibility(View.GONE);
                    }
                }
                postUnReadMsgUpdate();
                loadCouponCount();
            }
        }, "post", params, "api/Home.notice/lists");
    }


}
