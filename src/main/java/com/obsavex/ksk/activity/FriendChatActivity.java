/*
 * Runs a one-to-one chat screen with the peer whose uid arrives as toUid. History pages come from
 * api/Room.message/lists and are put at the top of messageList. Live socket frames arrive through
 * EventBus in chatMessage and are appended by one helper per frame type, and each helper picks the
 * item type that ChatAdapter renders. Outgoing text, images and voice are posted to the server,
 * with media first uploaded through OssUploader, and no send method adds to messageList: items
 * enter it only from history or from chatMessage, while a resend (type 2) only marks an existing
 * item. Startup in initData chains the profile, notice and coupon-count requests, and userType
 * decides whether history loads at once or waits for getContactStatus. Fields such as inputType,
 * pendingText2, resendText, currentMessagePosition and the voice fields carry state from click
 * handlers to the send methods, so each must be set before the send call that reads it.
 */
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
import android.text.TextUtils;
import cn.obsavex.kskhx.BlurTransformation;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.ImageTransformation;
import cn.obsavex.kskhx.UserPrefs;
import com.obsavex.ksk.bean.BurnAfterReadBean;
import com.obsavex.ksk.bean.UnReadMsgUpdateEvent;
import com.obsavex.ksk.bean.socket_bean.PictureBurnSocketBean;
import com.obsavex.ksk.utils.KeyboardWatcher;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.view.ViewAnimator;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import cn.obsavex.kskhx.ActivityTracker;
import cn.obsavex.kskhx.CacheMode;
import cn.obsavex.kskhx.IntimacyAnimator;
import cn.obsavex.kskhx.SocketClient;
import com.obsavex.ksk.bean.GiftBean;
import com.obsavex.ksk.bean.GiftSocketBean;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.refoctbean.ImageBean;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.obsavex.kskhx.MediaSelector;
import cn.obsavex.kskhx.OssUploadCallback;
import cn.obsavex.kskhx.UserStatus;
import cn.obsavex.kskhx.AppInfoUtil;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.obsavex.ksk.bean.FriendChatBottomRvItemBean;
import com.obsavex.ksk.refoctbean.VideoBean;
import com.obsavex.ksk.refoctbean.VoiceChatBean;
import cn.obsavex.kskhx.ThreadPool;
import com.obsavex.ksk.utils.LoginManager;
import net.tn.selector.data.Media;
import net.tn.selector.data.MediaType;
import cn.obsavex.kskhx.ChatSessionManager;
import cn.obsavex.kskhx.DurationFormatter;
import cn.obsavex.kskhx.RefreshLayoutRef;
import cn.obsavex.kskhx.RefreshListener;
import com.obsavex.ksk.bean.AnchorChatStatusBean;
import com.obsavex.ksk.refoctbean.QxkBean;
import com.obsavex.ksk.refoctbean.VoiceBean;
import com.obsavex.ksk.utils.StatusBarUtils;
import java.io.File;
import java.io.IOException;
import android.content.Context;
import android.os.Environment;
import com.obsavex.ksk.bean.AttentionBean;
import com.obsavex.ksk.bean.BaseListBean;
import com.obsavex.ksk.utils.PictureCache;
import java.util.LinkedHashMap;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import com.obsavex.ksk.bean.MyCustomeChatBean.MessageInfo;
import com.obsavex.ksk.view.RecyclerViewClickHelper;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.EditorInfo;
import com.obsavex.ksk.bean.BurnBean;
import com.obsavex.ksk.utils.ClickUtil;
import java.util.Iterator;
import java.util.Map;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.obsavex.ksk.MyApplication;
import com.obsavex.ksk.adapter.HelloLanguageAdapter;
import com.obsavex.ksk.bean.ListBean;
import com.obsavex.ksk.utils.DensityUtils;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import butterknife.OnClick;
import com.obsavex.ksk.bean.CyyEvent;
import com.obsavex.ksk.bean.EventBusBean;
import com.obsavex.ksk.bean.FreeExperienceCouponBean;
import com.obsavex.ksk.bean.ReadMsgUpdateEvent;

/**
 * Chat screen for one peer. It handles its own clicks, touches and keyboard events, which arrive
 * through the MessageDispatcher held in handler.
 *
 * Chat screen with one user, given by toUid. It loads that user's profile and heat and follow
 * state, and keeps a charge dialog for top-ups. It also handles burn-after-read updates pushed
 * through EventBus.
 *
 * This is the chat screen with one peer, this.toUid. Socket messages arrive through EventBus and
 * are appended to messageList, and chatAdapter renders that list.
 *
 * Chat screen for a single conversation with the user in toUid. Text, voice and image messages go
 * through the views bound below, and media is uploaded with OssUploader before the server is told
 * to send it.
 *
 * 朋友聊天界面
 *
 * Chat screen for one conversation with toUid. messageList backs chatAdapter, and every append
 * method follows the same steps: convert the socket message into a MyCustomeChatBean with an item
 * type, mark the time divider, add it, scroll to it, then notify the adapter.
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.MessageListener {

    /**
     * View holder for the often-used phrase popup. The view passed in must contain iv_add,
     * often_language_rv and tv_send, or ButterKnife binding fails.
     *
     * Holds the popup's views, bound by ButterKnife against the inflated popup layout rather than
     * the activity.
     *
     * View holder for the frequently-used-phrases popup, bound against the popup's own view rather
     * than the activity.
     */
    class PopupOftenUseLanguage {
        /**
         * Add icon in the popup; showOftenLanguagePopup gives it addSayHiClickListener, which
         * dismisses the popup and opens AddSayHiAnchorActivity.
         */
        @BindView(R.id.iv_add)
        ImageView ivAdd;
        /**
         * List of greeting phrases from api/room.greet/listsv2; initOftenLanguageRv gives it a
         * fresh layout manager and adapter every time the popup is shown.
         */
        @BindView(R.id.often_language_rv)
        RecyclerView oftenLanguageRv;
        /**
         * Sends the phrase that is currently selected, through oftenSendClickListener, which also
         * dismisses the popup.
         */
        @BindView(R.id.tv_send)
        TextView tvSend;

        public PopupOftenUseLanguage(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static, so there is one value per process and it is shared by every instance of this screen.
     *
     * Static, so it is shared by every instance. It holds the peer uid of the chat screen that
     * most recently ran initIntent.
     */
    public static String currentChatId;
    /**
     * Created in initData with toUid as its target. It owns the gift list, the gift panel, the
     * gift effects and the coin refresh, and it calls giftAnimationListener so that rlMiddle is
     * visible between the start and the end of an effect.
     */
    public ChargeHelper chargeHelper;
    /**
     * Created in onCreate; every camera, album, video-call and RECORD_AUDIO permission request on
     * this screen goes through it.
     */
    private CallPermissionHelper callPermissionHelper;
    /**
     * Adapter of the horizontal album strip in the profile header; initAlbumList creates it and
     * loadAlbumList fills it.
     */
    private MessageListAdapter albumAdapter;
    /**
     * Frame animation of the voice bubble that is playing. findAnimationImage starts it, and the
     * completion listener and the stop branches in the rl_content click reset it to frame 0 before
     * stopping it.
     */
    private AnimationDrawable voiceAnimation;
    @BindView(R.id.lnly_report)
    LinearLayout lnlyReport;
    @BindView(R.id.fragment_content)
    FrameLayout fragment_content;
    @BindView(R.id.imgV_report)
    ImageView imgVReport;
    /**
     * Hidden by cancelShowMsgCoinTips when its close button is tapped; nothing here shows it
     * again.
     */
    @BindView(R.id.message_coin_tips_layout)
    RelativeLayout messageCoinTipsLayout;
    /**
     * Read from relation_black in loadUserInfo and flipped by blockCallback and unblockCallback.
     * The report menu passes it on and uses it to choose between asking to block and unblocking at
     * once.
     */
    private boolean isBlacklisted;
    /**
     * Popup that holds the recording indicator inflated from layout_microphone in initRecorder;
     * handleVoiceTouch shows it while the voice button is held and dismisses it on release.
     */
    TipPopupHelper chatHelper;
    /**
     * Uploads image and voice files; on success getUrl turns the returned key into the URL that is
     * then sent to the server.
     */
    private OssUploader messageSender;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_middle)
    LinearLayout rlMiddle;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * Text box; its watcher switches the send button, and the IME send action sends its trimmed
     * text.
     */
    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;
    /**
     * Set by the refreshCyyPic event in updateCyy; iv_send with inputType 1 sends this image.
     */
    String commonImageUrl;
    String anchorName;
    /**
     * Kept as a string and parsed with Integer.parseInt only when the quick-reply image is sent.
     */
    String commonImageWidth;
    String commonImageHeight;
    @BindView(R.id.vip_msg_coin_tv)
    TextView tvMsgVipCoin;
    @BindView(R.id.normal_msg_coin_tv)
    TextView tvMsgMorMalCoin;
    @BindView(R.id.tv_send_voice)
    TextView tvSendVoice;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    /**
     * Tapping it opens IntimImprintActivity with both avatars and the heat value taken from
     * userInfo.
     */
    @BindView(R.id.rl_intimacy)
    RelativeLayout rl_intimacy;
    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;
    @BindView(R.id.tv_chat_intimacy)
    TextView tv_chat_intimacy;
    /**
     * Shows the notices from api/Home.notice/lists; loadNotices hides it when the list comes back
     * empty.
     */
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    /**
     * One of the four views handed to chargeHelper.bindViews for showing gift effects.
     */
    @BindView(R.id.img_svga)
    SVGAImageView img_svga;
    @BindView(R.id.img_gif)
    ImageView img_gif;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    /**
     * Shows the remaining free-call coupon count from loadCouponCount; hidden when the total is
     * "0" or the user is not logged in. It also shakes each time the keyboard opens.
     */
    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;
    /**
     * Follow bar; hidden when the peer is already followed, after a follow succeeds, or by handler
     * message 2 six seconds after the profile loads.
     */
    @BindView(R.id.rlly_follow)
    RelativeLayout rllyFollow;
    @BindView(R.id.imgV_follow)
    ImageView ivFollow;
    @BindView(R.id.cancel_show_tip_tv)
    TextView tvCancelShowTips;
    /**
     * Visible only when the toNext list has more than one uid; tapping it opens the chat with the
     * next uid in that list.
     */
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    String chatTitle;
    /**
     * Background that shows a blurred copy of the peer's avatar, loaded in loadUserInfo.
     */
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * URL of the recorded voice after upload; uploadRecording sets it and sendRecordedVoice reads
     * it.
     */
    private String recordedVoiceUrl;
    @BindView(R.id.tv_cyy_pic)
    TextView ivCyyPic;
    @BindView(R.id.tv_cyy_voice)
    TextView ivCyyVoice;
    @BindView(R.id.tv_cyy_message)
    TextView ivCyyMessage;
    /**
     * Horizontal strip of greeting phrases. Only userType "1" sees it, and only until a greeting
     * is tapped for this peer; that tap writes the say+toUid flag, which keeps the strip hidden on
     * later visits.
     */
    @BindView(R.id.recy_hellolanguage)
    RecyclerView recyHellolanguage;
    /**
     * Response handler for api/User.Black/del. Only code "0" clears isBlacklisted; any other code
     * shows a failure toast, and a network failure does nothing at all.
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
     * Response handler for api/User.Black/add. Code "0" sets isBlacklisted so the next report-menu
     * action offers unblocking; any other code shows a failure toast, and a network failure does
     * nothing.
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
    /**
     * Five-column grid of feature buttons built in initBottomMenu; its entries and their positions
     * differ for guests.
     */
    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    /**
     * Quick-reply panel; the keyboard opening and the back handling both hide it.
     */
    @BindView(R.id.friend_chat_cyy_rl)
    RelativeLayout friendChatCyyRl;
    /**
     * Emoji board tied to the text box by chatInputHelper.bindEmojiInput; closed when the keyboard
     * opens and on back.
     */
    @BindView(R.id.friend_chat_emoji_rv)
    EmojiBoard friendChatEmjRv;
    /**
     * Dispatcher that calls handleMessage on this activity: message 1 hides the gift GIF and
     * message 2 hides the follow bar, both sent with a delay.
     */
    private final MessageDispatcher handler = new MessageDispatcher(this);
    /**
     * Tag string in the same form as the two live-screen tags that chatMessage compares against
     * ActivityTracker's CTAG value.
     */
    public String CTAG = "FriendChatActivity0";
    /**
     * Shared JSON parser. Many methods serialize a bean and parse it back with a TypeToken so that
     * the generic info field can be read as a specific type such as ImageBean or VoiceBean.
     */
    JsonParser gson = new JsonParser();
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    /**
     * GIF shown for the first qualifying reply in a chat session; handler message 1 hides it 2000
     * ms later.
     */
    @BindView(R.id.iv_gift_)
    ImageView ivGift_;
    /**
     * Send button; inputWatcher enables it only while the box holds text, and updateCyy enables it
     * for a picked quick-reply image or voice.
     */
    @BindView(R.id.iv_send)
    TextView ivSend;
    /**
     * Peer uid from the intent; every request and the sender filter in chatMessage use it.
     */
    String toUid = "";
    /**
     * List of uids from the toNext extra; its first entry is the current peer, and iv_next drops
     * that entry and opens the next one.
     */
    ArrayList<String> imageList = null;

    @BindView(R.id.img_chat_anchor_head)
    CircleImageView img_chat_anchor_head;
    @BindView(R.id.img_chat_user_head)
    CircleImageView img_chat_user_head;
    /**
     * ChatAdapter is built over this same list, so edits to its elements show up after a notify
     * call.
     */
    // 聊天上下文数据
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    @BindView(R.id.gift_item)
    GiftItemView giftItemView;

    @BindView(R.id.gift_img)
    GiftSurfaceView imgGift;
    /**
     * Starts at 0 and is set to 1 on every pull-to-refresh, just before history is reloaded.
     *
     * loadCount decides whether a page finishes the refresh layout and where the list scrolls
     * afterwards.
     */
    int loadCount = 0;

    /**
     * Read from prefs with default "1". "1" loads history at once and shows the profile header;
     * any other value waits for getContactStatus. Many item types also depend on whether it equals
     * "2".
     */
    private String userType;

    // 为 true 时禁用输入区域
    boolean isContactEstablished = false;
    /**
     * Sent as room_type by buildCallParams; both call paths set it to 0 before startLiveCall.
     */
    private int pendingAction;

    /**
     * messageList index chosen by handleChatMessage; the type-2 resend paths in sendMessage,
     * sendImageMessage and sendVoiceMessage read it.
     */
    private int currentMessagePosition;

    /**
     * Only switches the send button's background and clickability. A box holding only spaces still
     * enables the button here, while iv_send trims the text and refuses to send when nothing is
     * left.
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
    /**
     * Working values for the time check in processMessageList; they hold create_at values compared
     * against 300, the same five-minute gap that markTimeDivider uses.
     */
    Long previousCreateAt = 0L;

    Long currentCreateAt = 0L;
    /**
     * create_at values of the page being processed, cleared at the start of each page, so index
     * i-1 is always the previous item of the same page.
     */
    List<Long> createTimes = new ArrayList<>();
    // 判断 软键盘弹出 是否自动刷新了聊天列表
    boolean autoScrollPending = false;
    /**
     * Toggled by iv_voice; true shows the hold-to-talk button in place of the text box.
     */
    boolean isVoiceInput = false;
    /**
     * Filled by handleChatMessage from the tapped voice message and sent by sendVoiceMessage(2).
     */
    String retryVoiceUrl;
    /**
     * Created on first show and reused afterwards; showOftenLanguagePopup rebinds its listeners
     * each time.
     */
    PopupWindow oftenLanguagePopup;
    TextView divorceText;
    TextView cardProfessionText;
    TextView cardAgeText;
    TextView cardHeightText;
    TextView cardWeightText;
    TextView cardCityText;
    /**
     * Renders messageList. With userType "1" it also holds a header view, so its positions run one
     * ahead of list indexes.
     */
    ChatAdapter chatAdapter;
    RecyclerView albumRecyclerView;
    LinearLayout cardInfoLayout;
    /**
     * Shared by the often-phrase popup and the greeting strip. loadOftenLanguages clears and
     * refills this list object, while loadHelloLanguages assigns the server's list to the field.
     */
    List<OftenLanguageBean> oftenLanguages = new ArrayList<>();
    PopupOftenUseLanguage oftenLanguageView;
    OftenLanguageAdapter oftenLanguageAdapter;
    ImageView authNameImage;
    ImageView authBodyImage;
    /**
     * Sent as _request_id by both phrase-list requests and never reassigned here, so each of them
     * asks for the first page.
     */
    String pageIndex = "0";
    String pageSize = "20";
    /**
     * Follow icon in the header card; it is only looked up when the header is inflated, so every
     * use checks it for null.
     */
    ImageView followImage;
    // 页面处于前台时为 true
    boolean isInForeground;
    ImageView animationImage;
    /**
     * This user's uid from prefs; chatMessage and processMessageList compare senders with it to
     * tell own messages from the peer's.
     */
    private String selfUid;
    /**
     * Recharge packages cached by loadChargePackage; showChargeDialog builds the dialog from it
     * when present.
     */
    private ChargePackageBean chargePackage;
    /**
     * Voice length string from the tapped message, sent unchanged as voice_time on a voice resend.
     */
    private String retryVoiceDuration;
    /**
     * The last positive diamond value from a socket frame, or the last non-empty one from history.
     */
    private String diamond;
    private boolean isFollowing;
    /**
     * Quick-reply voice URL from updateCyy; sendVoiceMessage(1) sends it together with
     * voiceDuration.
     */
    private String voiceUrl;
    /**
     * Created once and reused, so it keeps the package it was first built with.
     */
    private ChargeDialog chargeDialog;
    String emptyTag = "";
    /**
     * Set by loadUserInfo and null until then; the intimacy click and the photo viewer read it.
     */
    private UserInfoBean userInfo;
    private String pendingText;
    /**
     * Plays voice messages. It is stopped before recording and on destroy, and set to null when
     * the playing bubble is stopped so the next play builds a new one.
     */
    private AudioPlayerHelper mediaPlayerHelper;
    private UriImageLoader imageLoader;
    /**
     * Path of the picked video, set in onActivityResult and read by sendVideoMessage on the worker
     * thread.
     */
    private String videoPath;
    /**
     * Text that the next sendMessage(1) sends; each caller assigns it just before that call.
     */
    String pendingText2;
    String lastContent;
    /**
     * Recorder created in initRecorder, writing under cacheDir/audio, so initCacheDir must run
     * first.
     */
    AudioRecorder audioRecorder;
    TextView recordingTimeView;
    ArrayList<MyVideoItemBean> videoList = new ArrayList<>();
    /**
     * True while a touch sequence on the voice button is in progress; playVoice does not start
     * playback while it is set.
     */
    boolean isRecording = false;
    /**
     * Same action as addSayHiClickListener: dismisses the popup and opens AddSayHiAnchorActivity.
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
     * Keeps exactly one phrase selected: tapping an unselected row selects it and clears all
     * others, and tapping the selected row changes nothing. Any exception, such as a position
     * outside the list, is swallowed.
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
    /**
     * Tells loadChargePackage whether a caller is waiting for the dialog; see showChargeDialog.
     */
    boolean chargeDialogRequested = false;
    /**
     * Chooses the iv_send branch: 0 typed text, 1 quick-reply image, 2 quick-reply voice. The
     * quick-reply tabs and updateCyy set it, and showInputPanel resets it to 0.
     */
    private int inputType;
    TextView recordingHintView;
    RelativeLayout recordingPopupBackground;

    /**
     * True while the finger is outside the voice button; on release it makes the recording be
     * cancelled instead of sent.
     */
    private boolean isPaused;
    VipAccessChecker vipAccessChecker = new VipAccessChecker(this);

    /**
     * Seconds, sent as voice_time. Recording progress and release set it from milliseconds divided
     * by 1000, and a quick-reply voice sets it from its voice time.
     */
    long voiceDuration;

    /**
     * Paging cursor for loadMessages: empty for the newest page, then the _request_id of the first
     * item of the last page loaded, which sits at the top of the list.
     */
    private String lastHelloText = "";
    /**
     * Rows per history page, sent as _rows.
     */
    private String listSize = "20";

    // sends the selected often-used phrase
    View.OnClickListener oftenSendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Walks the phrases to the first selected one; only that phrase is sent, its type
            // string parsed as the greeting type, and the popup closed. With nothing selected
            // nothing happens.
            int i = 0;
            while (i < oftenLanguages.size()) {
                OftenLanguageBean bean = oftenLanguages.get(i);
                if (!bean.isSelected()) {
                    i++;
                    continue;
                }
                // Assigned before sendGreet is called, so it already holds this phrase's
                // content during that call.
                pendingText2 = bean.getContent();
                String id = bean.getId();
                String type = bean.getType();
                // The phrase's type must be an integer string, because Integer.parseInt reads it.
                sendGreet(id, Integer.parseInt(type));
                oftenLanguagePopup.dismiss();
                break;
            }
        }
    };
    /**
     * Opens the screen where greeting phrases are added or edited.
     */
    View.OnClickListener oftenManageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editOftenLanguages();
        }
    };
    private boolean isLoadingMore = false;
    /**
     * For each picked media it uploads the original file or the big thumbnail, depending on the
     * original flag, and the result is then sent through the private-image endpoint.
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
     * Receives the single image asked for by openImagePicker. It uploads the original when the
     * original flag is set and the big thumbnail otherwise, passing the bean's width and height on
     * to the send.
     */
    ImageProcessor.OnSelectListener imageResultListener = new ImageProcessor.OnSelectListener() {
        @Override
        public void onSelect(ImageSelectResult result) {
            for (MediaBean bean : result.getMediaList()) {
                String path = result.isOriginal() ? bean.getOriginalPath() : bean.getThumbnailBigPath();
                uploadImage(path, bean.getWidth(), bean.getHeight());
            }
        }
    };
    /**
     * Shows rlMiddle when a gift effect starts and hides it through onGiftAnimationEnd when the
     * effect ends.
     */
    private ChargeHelper.Listener giftAnimationListener = new ChargeHelper.Listener() {
        @Override
        public void onStart() {
            rlMiddle.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEnd() {
            onGiftAnimationEnd();
        }
    };
    boolean canSend = true;

    /**
     * Unread count from the unread_count extra, 0 when the extra is absent.
     */
    int unreadCount;
    /**
     * From the click_toast extra; when it is non-empty, initData posts an UnReadMsgUpdateEvent.
     */
    private String clickToast;
    private String targetAvatar;
    private int selectedPosition;
    private MediaMetadataRetriever mediaRetriever;
    private int videoDuration;
    private String noteText;

    /**
     * Set after a greeting succeeds; with contact status "2" it stops fetchContactStatus from
     * loading history a second time.
     */
    private boolean greetSent;

    /**
     * Pan mode shifts the window up instead of resizing it when the keyboard opens.
     */
    @Override
    public void initWindow() {
        super.initWindow();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Builds the whole screen. Listeners and views are set up before the adapters use them,
     * initChat creates the cache dir before the recorder, and chargeHelper and chatInputHelper
     * exist before keyboard events and the coupon chain reach them. userType "1" loads history at
     * once; other types wait for fetchContactStatus.
     */
    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setTranslucent(findViewById(android.R.id.content));

        // A chat opened from a push registers with ChatSessionManager; finish clears that
        // registration and brings MainActivity back.
        if (startedByPush) {
            ChatSessionManager.getInstance().register(this);
        }
        userType = UserPrefs.getInstance().getString("userType", "1");
        selfUid = UserPrefs.getInstance().getString("user_uid", "");
        Logger.d("davi", "uid " + selfUid);
        this.selfAvatar = UserPrefs.getInstance().getString("user_avator", "");
        bindClickListeners();
        // Only userType "1" counts as anchor user here, which fills the profile card and album in
        // loadUserInfo.
        if (userType.equals("1")) {
            isAnchorUser = true;
        } else {
            isAnchorUser = false;
        }
        initChatViews();
        initBottomMenu();
        setupRefresh();

        initChat();

        if (!TextUtils.isEmpty(clickToast)) {
            UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
            EventBus.getDefault().post(event);
        }

        AppConfig.getInstance().putBoolean("is_gift_msg_first", false);
        // One dialog reused for the pay prompts, the VIP prompt, the report menu and the block
        // confirmation.
        chargeTipsDialog = new ChatInputView(this);
        messageSender = new OssUploader();
        initSession(toUid);
        // Keeps the keyboard closed when the screen first opens, and the pan set in initWindow.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // chargeHelper gets toUid as its target, so gifts sent from the panel go to this peer.
        chargeHelper = new ChargeHelper(this, "", toUid);
        chargeHelper.bindViews(giftItemView, imgGift, img_svga, img_gif);
        chargeHelper.setListener(giftAnimationListener);
        chatInputHelper = new InputPanelHelper();
        chatInputHelper.attach(this);
        // Binds the three quick-reply tabs: text, picture and voice.
        chatInputHelper.bindQuickReplyViews(ivCyyMessage, ivCyyPic, ivCyyVoice);
        initImageLoader();
        watchKeyboardVisibility();
        // userType "1": history and greetings load now. The greeting strip stays hidden for a peer
        // already greeted, which the say+toUid flag records.
        if (userType.equals("1")) {
            isFirstLoad = true;
            initChatList();
            loadMessages();

            if (AppConfig.getInstance().getBoolean("say" + toUid, false)) {
                recyHellolanguage.setVisibility(View.GONE);
            } else {
                recyHellolanguage.setVisibility(View.VISIBLE);
                initHelloLanguageRv();
                loadHelloLanguages();
            }

        } else {
            // Other user types get no greeting strip; getContactStatus decides whether and when
            // history loads.
            isFirstLoad = false;
            recyHellolanguage.setVisibility(View.GONE);
            fetchContactStatus();
        }

        // Starts the startup request chain: profile, then notices, then the coupon count.
        loadUserInfo();

        chatInputHelper.bindEmojiInput(etInputContent, friendChatEmjRv);

        // The IME send action sends the trimmed text as a new message and clears the box. The
        // listener returns true for every action, so the keyboard's default handling of any action
        // is consumed.
        etInputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    pendingText2 = getTrimmedText(etInputContent);
                    sendMessage(1);
                    etInputContent.setText("");
                }
                return true;
            }
        });
    }

    /**
     * Fetches notices (cate 1, 20 rows). Both outcomes continue the startup chain by posting an
     * unread update and loading the coupon count; with a non-"0" code the flipper keeps its
     * current visibility.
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
                BaseBean baseBean = (BaseBean) gson.fromJson((String) o, eventType);
                NoticeBean bean = (NoticeBean) baseBean.getData();
                if ("0".equals(baseBean.getCode()) && (bean != null)) {
                    List<NoticeBean.ItemBean> noticeList = bean.getList();
                    String can_off = bean.getCan_off();
                    if ((noticeList != null) && !noticeList.isEmpty()) {
                        viewFlipperLayout.setNotices(noticeList, "1".equals(can_off));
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

    /**
     * Publishes the peer uid in the static currentChatId; initIntent sets it too and onDestroy
     * clears it.
     */
    private void initSession(String uid) {
        currentChatId = uid;
    }

    /** Starts the history from its newest page. */
    private void initChatList() {
        lastHelloText = "";
        loadCount = 0;
    }

    private void onGiftAnimationEnd() {
        rlMiddle.setVisibility(View.GONE);
    }

    private void editOftenLanguages() {
        startActivity(new Intent(this, AddSayHiAnchorActivity.class));
    }
    private InputPanelHelper chatInputHelper;

    TextView acceptEngagementText;
    TextView acceptLiveTogetherText;
    LinearLayout llBottomBar;
    boolean stateFlag = false;


    /**
     * Loads the peer's profile from api/User.Info/getInfo. On code "0" it fills avatars, the
     * blurred background, heat, auth badges and follow state, plus the card and album for
     * isAnchorUser, and then calls loadNotices. A non-"0" code stops the chain there; a network
     * failure still calls loadNotices.
     */
    private void loadUserInfo() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = (BaseBean<UserInfoBean>) jsonParser.fromJson((String) result, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean data = baseBean.getData();
                    userInfo = data;
                    // Relation flags count as true only when they equal "1".
                    isBlacklisted = "1".equals(data.getRelation_black());
                    isFollowing = "1".equals(data.getRelation_attention());
                    ImageLoader.with(FriendChatActivity.this).load(data.getAvatar()).into(img_chat_anchor_head);
                    String avatar = UserPrefs.getInstance().getString("user_avator", "");
                    ImageLoader.with(FriendChatActivity.this).load(avatar).into(img_chat_user_head);

                    // The peer's avatar is drawn again through BlurTransformation with a 500 ms
                    // fade as the page background.
                    ImageLoader.with(FriendChatActivity.this).load(data.getAvatar())
                            .transform(new ImageTransformation[]{new BlurTransformation(FriendChatActivity.this, 10, 2)})
                            .duration(500)
                            .into(iv_bg);

                    // Heat "0" gets the zero icon and white text; any other value, for example
                    // "12", shows "12℃" in color_F75855 with the normal icon.
                    if (TextUtils.equals(data.getHeat(), "0")) {
                        img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_zero_intimacy);
                        tv_chat_intimacy.setText("0℃");
                        tv_chat_intimacy.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tv_chat_intimacy.setTextColor(getResources().getColor(R.color.color_F75855));
                        img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_intimacy);
                        tv_chat_intimacy.setText(data.getHeat() + "℃");
                    }
                    // An empty auth field leaves the badge image as it was; "1" shows the verified
                    // image and any other value the unverified one.
                    if (!TextUtils.isEmpty(data.getAuth_idcard())) {
                        if (TextUtils.equals(data.getAuth_idcard(), "1")) {
                            authBodyImage.setImageResource(R.mipmap.icon_chat_person_auth_body);
                        } else {
                            authBodyImage.setImageResource(R.mipmap.icon_chat_person_auth_body_no);
                        }
                    }

                    if (!TextUtils.isEmpty(data.getAuth_photo())) {
                        if (TextUtils.equals(data.getAuth_photo(), "1")) {
                            authNameImage.setImageResource(R.mipmap.icon_chat_person_auth_name);
                        } else {
                            authNameImage.setImageResource(R.mipmap.icon_chat_person_auth_name_no);
                        }
                    }

                    if (isFollowing) {
                        // 如果已经关注，则隐藏关注入口
                        rllyFollow.setVisibility(View.GONE);
                        ivFollow.setVisibility(View.GONE);
                        if (followImage != null) {
                            followImage.setVisibility(View.GONE);
                        }
                    } else {
                        // 如果没有关注，则显示关注入口
                        rllyFollow.setVisibility(View.VISIBLE);
                        ivFollow.setVisibility(View.VISIBLE);
                        if (followImage != null) {
                            followImage.setVisibility(View.VISIBLE);
                        }

                        // Even when the user does not follow, the bar is hidden after 6000 ms
                        // through handleMessage case 2.
                        handler.sendEmptyMessageDelayed(2, 6000L);
                    }

                    if (isAnchorUser) {
                        cardAgeText.setText(data.getAge() + "岁");
                        cardProfessionText.setText(data.getProfession());
                        if (TextUtils.isEmpty(data.getHeight())) {
                            cardHeightText.setVisibility(View.GONE);
                        } else {
                            cardHeightText.setVisibility(View.VISIBLE);
                            cardHeightText.setText(data.getHeight());
                        }

                        String dating = data.getDating();                          // 离异
                        String premarital_cohabitation = data.getPremarital_cohabitation(); // 婚前同居
                        String accept_appointment = data.getAccept_appointment();           // 接受相亲

                        // The tag bar shows only if at least one of the three fields is set; each
                        // tag then appears only for its exact expected value.
                        if (TextUtils.isEmpty(accept_appointment) && TextUtils.isEmpty(premarital_cohabitation) && TextUtils.isEmpty(dating)) {
                            llBottomBar.setVisibility(View.GONE);
                        } else {
                            llBottomBar.setVisibility(View.VISIBLE);
                            acceptEngagementText.setVisibility("接受".equals(accept_appointment) ? View.VISIBLE : View.GONE);
                            acceptLiveTogetherText.setVisibility("接受".equals(premarital_cohabitation) ? View.VISIBLE : View.GONE);
                            divorceText.setVisibility("离异".equals(dating) ? View.VISIBLE : View.GONE);
                        }

                        initAlbumList();
                        loadAlbumList();
                    }

                    // Two or more queued uids show iv_next, no list hides it, and a one-item list
                    // leaves its visibility as it was.
                    if (FriendChatActivity.this.imageList != null) {
                        if (imageList.size() > 1) {
                            iv_next.setVisibility(View.VISIBLE);
                        }
                    } else {
                        iv_next.setVisibility(View.GONE);
                    }
                    loadNotices();
                }
            }

            @Override
            public void onFail(Object error) {
                hideLoading();
                loadNotices();
            }
        }, "post", buildUserInfoParams(), "api/User.Info/getInfo");
    }

    /**
     * Also used by loadAlbumList, which sends the same to_uid body.
     */
    private HashMap<String, String> buildUserInfoParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Opens the recharge dialog. It uses the cached package when there is one; otherwise
     * loadChargePackage fetches it and opens the dialog from its callback.
     */
    public void showChargeDialog() {
        // This flag is set before any fetch, so the loadChargePackage callback knows to open the
        // dialog once the package arrives. It is cleared once the dialog has been shown or the
        // fetch has failed.
        chargeDialogRequested = true;
        ChargePackageBean data = chargePackage;
        if (data == null) {
            loadChargePackage();
        } else {
            // The dialog is built only once, so later calls show the same instance.
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(FriendChatActivity.this, data);
            }
            chargeDialog.show();
            chargeDialogRequested = false;
        }
    }

    /**
     * Fetches recharge packages. On code "0" it caches them, stores the coin balance and refreshes
     * chargeHelper, and it opens the dialog if showChargeDialog is waiting and none exists yet. A
     * network failure only matters when a dialog was requested, in which case the flag is cleared
     * and live_request_fail is shown.
     */
    private void loadChargePackage() {
        HashMap<String, String> params = buildChargeParams();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                JsonParser jsonParser = new JsonParser();
                Type mType = new TypeToken<BaseBean<ChargePackageBean>>() {
                }.getType();
                BaseBean<ChargePackageBean> baseBean = (BaseBean<ChargePackageBean>) jsonParser.fromJson((String) result, mType);
                String resultCode = baseBean.getCode();
                if ("0".equals(resultCode)) {
                    chargePackage = baseBean.getData();
                    // The coin balance is written to prefs before chargeHelper.refreshCoin, which
                    // runs after that write.
                    UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());
                    chargeHelper.refreshCoin();

                    if (chargeDialogRequested && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(FriendChatActivity.this, chargePackage);
                        chargeDialog.show();
                        chargeDialogRequested = false;
                    }

                }
            }

            @Override
            public void onFail(Object error) {
                if (chargeDialogRequested) {
                    chargeDialogRequested = false;
                    ToastUtils.show(FriendChatActivity.this, R.string.live_request_fail);
                }
            }

        }, "post", params, "api/Wallet.Recharge/package_pd");
    }

    /**
     * Paging parameters for the package list: first page marker "0" and 20 rows.
     */
    private HashMap<String, String> buildChargeParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }


    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * isInForeground tracks whether the screen is in front. For userType "1" the package is
     * fetched again on every resume, which also refreshes the coin balance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
        if ("1".equals(userType)) {
            loadChargePackage();
        }
        // is_guide_home_novice is true while this screen is in front and set back to false in
        // onPause.
        AppConfig.getInstance().putBoolean("is_guide_home_novice", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * When the keyboard opens, the list scrolls to messageList.size()+1, which also counts the
     * header position, and the emoji and quick-reply panels close. The free-call label shakes for
     * 200 ms, and showInputPanel(2) puts the send button in mode 2 whether or not text is present.
     */
    private void watchKeyboardVisibility() {
        KeyboardWatcher.watch(this, new KeyboardWatcher.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Lets the iv_voice handler know the keyboard is up so it can hide it before
                // switching to voice input.
                autoScrollPending = true;
                friendChatRv.smoothScrollToPosition(messageList.size() + 1);
                chatAdapter.notifyDataSetChanged();
                friendChatEmjRv.setVisibility(View.GONE);
                friendChatCyyRl.setVisibility(View.GONE);
                chatInputHelper.setEmojiShowing(false);
                chatInputHelper.setCommonShowing(false);
                ViewAnimator.shake(FriendChatActivity.this, tvFreeCall, 200);
                showInputPanel(2);
            }

            @Override
            public void onKeyboardHidden(int height) {
                // 软键盘已经被隐藏，不再自动刷新聊天列表
                autoScrollPending = false;
            }
        });
    }

    /**
     * Applies isContactEstablished to the voice button, the text box and the send button, and
     * swaps the hint text to match. Each place that changes the flag calls it straight away.
     */
    private void updateInputState() {
        Logger.log("davi", "isWaitManRelay " + isContactEstablished);
        if (isContactEstablished) {
            ivVoice.setClickable(false);

            etInputContent.setFocusable(false);
            etInputContent.setClickable(false);
            etInputContent.setFocusableInTouchMode(false);
            etInputContent.setHint(getResources().getString(R.string.et_input_hint_text));

            ivSend.setClickable(false);
        } else {
            ivVoice.setClickable(true);

            etInputContent.setHint(getResources().getString(R.string.et_input_content_hint_text));
            etInputContent.setFocusable(true);
            etInputContent.setClickable(true);
            etInputContent.setFocusableInTouchMode(true);

            ivSend.setClickable(true);
        }
    }

    /**
     * Marks burn-after-read images and videos as burned when the server reports one. Items of type
     * 6, 16, 69 or 79 whose request id equals the event's id get info status "1"; the event's own
     * status is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureBurn(PictureBurnSocketBean pictureBurnSocketBean) {
        Logger.log("davi", "pictureBurnSocketBean " + pictureBurnSocketBean);
        for (int i = 0; i < messageList.size(); i++) {
            MyCustomeChatBean myCustomeChatBean = messageList.get(i);
            MyCustomeChatBean.MessageInfo data1 = myCustomeChatBean.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
            }.getType();
            // The generic info is read as BurnAfterReadBean through a JSON round trip, which
            // yields a new object, so the edit only reaches the list through data1.setInfo.
            MyCustomeChatBean.MessageInfo messageInfo = (MyCustomeChatBean.MessageInfo) gson.fromJson(gson.toJson(data1), type);
            int itemType = myCustomeChatBean.getItemType();
            // 阅后即焚消息类型
            if (itemType == 6 || itemType == 16) {
                Logger.log("davi", "pictureBurnSocketBean.getData().getId() " + pictureBurnSocketBean.getData().getId());
                if (pictureBurnSocketBean.getData().getId().equals(myCustomeChatBean.get_request_id())) {
                    BurnAfterReadBean burnAfterReadBean = (BurnAfterReadBean) messageInfo.getInfo();
                    Logger.log("davi", "");
                    Logger.log("davi", "pictureBurnSocketBean.getData().getStatus() " + pictureBurnSocketBean.getData().getStatus());
                    burnAfterReadBean.setStatus("1");
                    data1.setInfo(burnAfterReadBean);
                }
                // The adapter is notified once for each burn item checked, whether or not its id
                // matched.
                chatAdapter.notifyDataSetChanged();
            }
            if (itemType == 69 || itemType == 79) {
                Logger.log("davi", "pictureBurnSocketBean.getData().getId() " + pictureBurnSocketBean.getData().getId());
                if (pictureBurnSocketBean.getData().getId().equals(myCustomeChatBean.get_request_id())) {
                    BurnAfterReadBean burnAfterReadBean = (BurnAfterReadBean) messageInfo.getInfo();
                    Logger.log("davi", "");
                    Logger.log("davi", "pictureBurnSocketBean.getData().getStatus() " + pictureBurnSocketBean.getData().getStatus());
                    burnAfterReadBean.setStatus("1");
                    data1.setInfo(burnAfterReadBean);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts an UnReadMsgUpdateEvent on the default EventBus.
     */
    private void postUnReadMsgUpdate() {
        UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Closes the popup and opens AddSayHiAnchorActivity; bound to the popup's add icon on each
     * show.
     */
    View.OnClickListener addSayHiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            oftenLanguagePopup.dismiss();
            startActivity(new Intent(FriendChatActivity.this, AddSayHiAnchorActivity.class));
        }
    };

    /**
     * This defaults to true, so the profile card, album list and tag bar are filled in for every
     * loaded user unless this flag is changed.
     *
     * Starts as true and is overwritten from userType in initData.
     */
    private boolean isAnchorUser = true;
    /**
     * Set by chatMessage to whether the incoming frame was sent by this user; the append helpers
     * use it to choose the item type for the sending side.
     */
    boolean isAnchor;
    /**
     * Rows per page for both greeting-phrase requests.
     */
    String pageRows = "20";

    /**
     * Handles every socket chat frame. A frame is kept if this user sent it to the peer or to
     * itself, or if the peer sent it; anything else is ignored. A kept frame updates read state,
     * the input lock and the diamond bookkeeping, is appended by a type-specific helper, and then
     * the list is redrawn, scrolled to the end and the heat label refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chatMessage(SocketBaseBean<MessageSocketBean> socketBaseBean) {
        // EventBus matches the raw class, so the call-cancel frames come here too.
        if (!(socketBaseBean.getData() instanceof MessageSocketBean)) {
            return;
        }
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
        // The local toUid is the frame's receiver; this.toUid is the peer of this screen.
        if ((selfUid.equals(fromUid) && (toUid.equals(this.toUid) || toUid.equals(selfUid))) ||
                this.toUid.equals(fromUid)) {
            String topActivityCTag = ActivityTracker.getInstance().get("CTAG");
            // While either live-video screen's tag is on top, frames are dropped here without
            // being appended.
            if("VideoLiveWithFaceUActivity0".equalsIgnoreCase(topActivityCTag)||"VideoLiveWithFaceUAnchorActivity0".equalsIgnoreCase(topActivityCTag)){
                return;
            }
            // A frame from the peer is reported read over the socket straight away, and an
            // UnReadMsgUpdateEvent is posted.
            if (this.toUid.equals(fromUid)) {
                postUnReadMsgUpdate();
                markMessageRead(fromUid);
            }
            // Any message from the peer lifts the input lock that getContactStatus may have set.
            if (this.toUid.equals(fromUid)) {
                isContactEstablished = false;
                updateInputState();
            }
            isAnchor = selfUid.equals(fromUid);
            if (this.toUid.equals(fromUid)) {
                // The peer's diamond value is kept in AppConfig as diamond_value; the gift GIF
                // check below reads it.
                AppConfig.getInstance().putString("diamond_value", diamond);
            } else {
                System.out.println("我的消息----更新积分------>1");
                // Only own frames with gender "2" reach this. It walks the list from the newest
                // item back over the listed types, stopping at the first one not sent by the peer.
                // Each peer item within reply_time_limit before this frame gets show_diamond "1",
                // an older one "0". Example: frame at 1000, limit 60, peer items at 970 and 900
                // give "1" and "0".
                if (TextUtils.equals("2", UserPrefs.getInstance().getString("gender", ""))) {
                    if (messageList.size() > 0) {

                        String timeLimit = AppConfig.getInstance().getString("reply_time_limit", "");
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
                                if (Long.parseLong(incomingCreateAt) - Long.parseLong(messageList.get(i).getData().getCreate_at()) <= Long.parseLong(timeLimit)) {
                                    messageList.get(i).getData().setShow_diamond("1");

                                    String curDV=AppConfig.getInstance().getString("diamond_value","");
                                    if(!TextUtils.isEmpty(curDV)){
                                        if(Integer.parseInt(curDV)>0){
                                            // The is_gift_msg_first flag is cleared by initData,
                                            // so the gift animation shows at most once each time
                                            // the chat opens. It then queues message 1 on the
                                            // dispatcher after 2000 ms.
                                            if(!AppConfig.getInstance().getBoolean("is_gift_msg_first",false)){
                                                AppConfig.getInstance().putBoolean("is_gift_msg_first",true);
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

                    // A positive diamond from this frame replaces the diamond field; zero or empty
                    // leaves it unchanged.
                    if (!TextUtils.isEmpty(diamond)) {
                        if (Integer.parseInt(diamond) > 0) {
                            this.diamond = diamond;
                        }
                    }
                }
            }
            // Dispatch by frame type. Only text, voice and image animate the heat icon; an unknown
            // type appends nothing but still redraws below.
            if ("text".equals(type)) {
                appendTextMessage(messageSocketBean, request_id);

                IntimacyAnimator.animate(img_head_intimacy);
            } else if ("voice".equals(type)) {
                addVoiceMessage(messageSocketBean, request_id);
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
                addVoiceCallMessage(messageSocketBean, request_id);
            } else if ("call_video".equals(type)) {
                addVideoCallMessage(messageSocketBean, request_id);
            } else if ("gift".equals(type)) {
                appendGiftMessage(messageSocketBean, request_id);
            } else if ("private_image".equals(type)) {
                appendPrivateImageMessage(messageSocketBean, request_id);
            } else if ("video".equals(type)) {
                appendClipVideoMessage(messageSocketBean, request_id);
            } else if ("unconnected".equals(type)) {
                appendUnconnectedMessage(messageSocketBean,request_id);
            } else if ("closed".equals(type)) {
                // A closed frame is shown only when it came from the peer.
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
            // The helpers notify already; this pass scrolls by adapter count, which includes the
            // header for userType "1".
            chatAdapter.notifyDataSetChanged();
            friendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
            // An empty heat leaves the label as it is; otherwise the same "0" rule as in
            // loadUserInfo applies.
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

    /**
     * Item type depends on sender and userType: own frame 62 for userType "2" and 61 otherwise,
     * peer frame 64 or 63. The click handler starts a video call for these types.
     */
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

    /**
     * Item type 88 for userType "2" and 99 otherwise, whoever sent the frame.
     */
    private void appendUnconnectedMessage(MessageSocketBean messageSocketBean,String request_id) {
        MyCustomeChatBean myCustomeChatBean = new MyCustomeChatBean();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
        MyCustomeChatBean.MessageInfo messageInfo = new MyCustomeChatBean.MessageInfo();
        messageInfo.setMsg(messageSocketBean.getData().getMsg());
        messageInfo.setCreate_at(messageSocketBean.getData().getCreate_at());
        messageInfo.setType(messageSocketBean.getData().getType());
        if (userType.equals("2")) {
            myCustomeChatBean.setItemType(88);
        } else {
             myCustomeChatBean.setItemType(99);
        }
        myCustomeChatBean.setData(messageInfo);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Re-reads the frame with a BurnAfterReadBean info and uses item types 69 and 79, the same as
     * burn_video, so one click path plays both kinds of video.
     */
    private void appendClipVideoMessage(MessageSocketBean messageSocketBean, String request_id) {
        String s = gson.toJson(messageSocketBean);
        Type type1 = new TypeToken<MessageSocketBean<BurnAfterReadBean>>() {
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
        // Unlike a plain video, the request id and status are kept, because pictureBurn matches on
        // the id and the 69/79 click handler checks the status before playing.
        String s = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<BurnAfterReadBean>>() {}.getType();
        MessageSocketBean<BurnAfterReadBean> beanItem = gson.fromJson(s, type);
        MyCustomeChatBean<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>> myCustomeChatBean = new MyCustomeChatBean<>();
        myCustomeChatBean.setFromUser(messageSocketBean.getFromUser());
        myCustomeChatBean.setToUser(messageSocketBean.getToUser());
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
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Item type 9 for own and 19 for peer images; the click handler gates these types behind VIP
     * for userType "1".
     */
    private void appendPrivateImageMessage(MessageSocketBean messageSocketBean, String request_id) {
        String s = gson.toJson(messageSocketBean);
        Type type1 = new TypeToken<MessageSocketBean<ImageBean>>() {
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
     * Sends {"type":"message.read","data":{"from_uid":uid}} through the socket client.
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
        // Item type 8 for own and 18 for peer gifts. The scroll to the bottom waits for
        // ViewAnimator's animation of the bottom menu. The gift whose requestId equals the frame's
        // gift_id is then played through chargeHelper; no match plays nothing.
        String s = gson.toJson(messageSocketBean);
        Type type1 = new TypeToken<MessageSocketBean<GiftSocketBean.DataBean>>() {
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
        ViewAnimator.animate(friendChatBottomRv, () -> {
            scrollToBottom();
        });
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
     * Scrolls by adapter count, so the header position for userType "1" is included.
     */
    private void scrollToBottom() {
        friendChatRv.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }
    String messageId;
    private UriImageLoader imageLoaderImpl;
    String url;
    private MediaMetadataRetriever mmr;

    ChatAdapter chatListAdapter;
    /**
     * Coupon total string from loadCouponCount, "0" after a failure; handed to chatInputHelper
     * whenever panels open or close.
     */
    private String couponTotal;
    TextView tvStatus;
    TextView tvHint;
    TipPopupHelper tipPopupHelper;
    /**
     * Index into messageList of the message being resent, read by sendImageMessage when type
     * is 2.
     */

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        Logger.d("chatlog", "聊天销毁");
    }


    /**
     * Call-video record: own frames 52 for userType "2" and 51 otherwise, peer frames 54 or 53.
     * Tapping any of them starts a new call through doCallVideo.
     */
    @SuppressWarnings("unchecked")
    private void addVideoCallMessage(MessageSocketBean bean, String request_id) {
        String jsonStr = gson.toJson(bean);
        Type type2 = new TypeToken<MessageSocketBean<VideoBean>>() {
        }.getType();
        MessageSocketBean<VideoBean> typedBean = (MessageSocketBean<VideoBean>) gson.fromJson(jsonStr, type2);


        MyCustomeChatBean tempChatBean = new MyCustomeChatBean();
        tempChatBean.setFromUser(bean.getFromUser());
        tempChatBean.setToUser(bean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(bean.getData().getMsg());
        data.setCreate_at(bean.getData().getCreate_at());
        data.setType(bean.getData().getType());
        data.setInfo(typedBean.getData().getInfo());


        tempChatBean.setData(data);
        if (isAnchor) {
            if (userType.equals("2")) {
                tempChatBean.setItemType(52);
            } else {
                tempChatBean.setItemType(51);
            }
        } else {
            if (userType.equals("2")) {
                tempChatBean.setItemType(54);
            } else {
                tempChatBean.setItemType(53);
            }
        }
        markTimeDivider(tempChatBean);
        messageList.add(tempChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the feature grid. Non-guests get five entries (phrases, video call, gift, camera,
     * album) at positions 0 to 4; guests get three (phrases, camera, album) at 0 to 2, so the
     * click handler needs two switches.
     */
    private void initBottomMenu() {
        friendChatBottomRv.setLayoutManager(new GridLayoutManager(this, 5));
        List<FriendChatBottomRvItemBean> mData = new ArrayList<>();
        mData.add(new FriendChatBottomRvItemBean("2131558624", getResources().getString(R.string.friend_chat_often_text)));
        if (!UserStatus.isGuest()) {
            mData.add(new FriendChatBottomRvItemBean("2131558632", getResources().getString(R.string.friend_chat_video_text)));
            mData.add(new FriendChatBottomRvItemBean("2131558621", getResources().getString(R.string.friend_chat_gift_text)));
        }
        mData.add(new FriendChatBottomRvItemBean("2131558629", getResources().getString(R.string.friend_chat_take_picture_text)));
        mData.add(new FriendChatBottomRvItemBean("2131558626", getResources().getString(R.string.friend_chat_photo_album_text)));
        BottomMenuAdapter bottomMenuAdapter = new BottomMenuAdapter(mData);
        friendChatBottomRv.setAdapter(bottomMenuAdapter);
        bottomMenuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                if (!UserStatus.isGuest()) {
                    switch (position) {
                        // Phrases button: with text typed hidePanel is called, with an empty box
                        // showPanel; both get the views and the coupon total so the helper can
                        // toggle them.
                        case 0:
                            //常用语
                            if (!TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                                if (chatInputHelper != null)
                                    chatInputHelper.hidePanel(itemView, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                            } else {
                                if (chatInputHelper != null)
                                    chatInputHelper.showPanel(itemView, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                            }
                            break;
                        case 1:
                            // Video call: once permission is granted, a call with room_type 0 is
                            // requested.
                            callPermissionHelper.checkVideoPermission(new CallPermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    pendingAction = 0;
                                    startLiveCall();
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                            break;
                        case 2:
                            //礼物
                            chargeHelper.showPanel();
                            break;
                        case 3:
                            //拍照
                            requestPhotoPermission();
                            break;
                        // Album: a logged-out user gets the single-image picker with no permission
                        // check. Otherwise the media selector (one item, images or video) returns
                        // through onActivityResult with request 1001.
                        case 4:
                            //相簿
                            if (!LoginManager.getInstance().isLoggedIn()) {
                                openImagePicker();
                                return;
                            }
                            callPermissionHelper.checkAlbumPermission(new CallPermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    new MediaSelector.Builder()
                                            .maxCount(1)
                                            .mediaType(MediaType.ALL)
                                            .theme(R.style.PS_Customer)
                                            .build()
                                            .open(FriendChatActivity.this, 1001);

                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                            break;

                        default:
                            break;
                    }
                } else {
                    // Guest layout has only three entries, so camera and album sit at positions 1
                    // and 2 here.
                    switch (position) {
                        case 0:
                            //常用语
                            if (!TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                                chatInputHelper.hidePanel(itemView, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                            } else {
                                chatInputHelper.showPanel(itemView, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                            }
                            break;
                        case 1:
                            //拍照
                            requestPhotoPermission();
                            break;
                        case 2:
                            //相簿
                            openImagePicker();
                            break;
                        default:

                            break;
                    }
                }
            }
        });
    }

    private void openImagePicker() {
        // Asks for exactly one image; the result is delivered to imageResultListener, not to
        // onActivityResult.
        ImageProcessor.getInstance().pickImage(this, imageResultListener, 1);
    }

    /**
     * Gives MediaSelector a loader that draws URIs with the app's ImageLoader on the application
     * context.
     */
    private void initImageLoader() {
        imageLoaderImpl = new UriImageLoader() {
            @Override
            public void loadImage(ImageView imageView, Uri uri) {

                ImageLoader.with(getApplicationContext()).load(uri).into(imageView);

            }
        };
        MediaSelector.setImageLoader(imageLoaderImpl);

    }

    /**
     * Handles two results: 19001, a camera photo, and 1001, the media selector. Anything else is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("点击了 >>>isOriginalImage: " + requestCode);
        // 19001: photo taken with the camera
        if (Activity.RESULT_OK == resultCode && 19001 == requestCode) {
            // The camera file is compressed into a new PNG in the cache dir named by the current
            // milliseconds, then uploaded with the screen's width and height as its size. Any
            // exception shows upload_fail.
            try {
                if (RxGalleryFinalApi.fileImagePath != null) {
                    String imgPath = RxGalleryFinalApi.fileImagePath.getAbsolutePath();
                    int screenWidth = AppInfoUtil.getScreenWidth(FriendChatActivity.this);
                    int screenHeight = AppInfoUtil.getScreenHeight(FriendChatActivity.this);
                    String filepath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                    ImageProcessor.getInstance().compress(imgPath, filepath, screenWidth, screenHeight);
                    uploadImage(filepath, screenWidth, screenHeight);
                }
            } catch (Exception exception) {
                ToastUtils.showToastRes(this, R.string.upload_fail);
            }
        } else if (requestCode == 1001 && data != null) {
            List<Media> pathList = MediaSelector.getResult(data);
            boolean isOriginalImage = MediaSelector.isOriginal(data);
            System.out.println("ossResult >>>isOriginalImage: " + isOriginalImage);
            if (pathList != null && pathList.size() > 0) {
                boolean isVideo = MediaType.isVideo(pathList.get(0).getType());
                if (isVideo) {
                    if (pathList != null) {
                        videoPath = pathList.get(0).getPath();
                        if (TextUtils.isEmpty(videoPath)) {
                            ToastUtils.show(this, "视频资源为空，请重新选择!");
                            return;
                        }
                        showLoading();
                        // Reading video metadata can block, so it runs on ThreadPool
                        // instead of the UI thread.
                        ThreadPool.getInstance().execute(() -> sendVideoMessage());
                    }
                } else {
                    String path = pathList.get(0).getPath();

                    // The picker's width and height and the mime type "img" travel with the path.
                    ArrayList<MediaBean> list = new ArrayList<>();
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.setOriginalPath(path);
                    mediaBean.setWidth(pathList.get(0).getWidth());
                    mediaBean.setHeight(pathList.get(0).getHeight());
                    mediaBean.setMimeType("img");
                    list.add(mediaBean);
                    Intent burnAfterIntent = new Intent(this, BurnAfterActivity.class);
                    burnAfterIntent.putExtra("urls", list);
                    burnAfterIntent.putExtra("toUid", toUid);
                    startActivity(burnAfterIntent);
                }
            }
        }
    }

    /**
     * Reads the video length from METADATA_KEY_DURATION, a millisecond string such as "15230" that
     * parses to 15230. It then hands the file to BurnAfterActivity as one MediaBean tagged
     * "video". This runs on the background thread started in onActivityResult. A file that cannot
     * be opened or has no duration hides the loading and asks for another pick.
     */
    private void sendVideoMessage() {
        MediaBean mediaBean;
        mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDuration = Integer.parseInt(duration);
        } catch (RuntimeException e) {
            runOnUiThread(() -> {
                hideLoading();
                ToastUtils.show(this, "视频读取失败，请重新选择!");
            });
            return;
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ArrayList<MediaBean> mMediaBeanList = new ArrayList<>();
        mediaBean = new MediaBean();
        mediaBean.setOriginalPath(videoPath);
        mediaBean.setMimeType("video");
        mediaBean.setDuration(videoDuration);
        mMediaBeanList.add(mediaBean);

        hideLoading();
        Intent burnAfterIntent = new Intent(this, BurnAfterActivity.class);
        burnAfterIntent.putExtra("urls", mMediaBeanList);
        burnAfterIntent.putExtra("toUid", toUid);
        startActivity(burnAfterIntent);
    }

    /** Marks a message that was resent (status "3") and scrolls to where it stands now. */
    private void markResent(MyCustomeChatBean resent) {
        resent.getData().setStatus("3");
        friendChatRv.smoothScrollToPosition(messageList.indexOf(resent));
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Shows loading, then uploads the file. On success the public URL is built from the returned
     * name and the image is sent as a new message (type 1). On failure the loading is hidden
     * and the user is told.
     */
    private void uploadImage(String path, int width, int height) {
        showLoading();
        messageSender.upload(path, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String ossKey) {
                // The send is posted to the UI thread; the failure branch below calls hideLoading
                // and the toast from the callback directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        url = messageSender.getUrl(ossKey);
                        Log.d("chatlog", "avatarUrl " + url);
                        Logger.d("chatlog", "thread " + System.currentTimeMillis());
                        sendImageMessage(url, width, height, 1);
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                Logger.d("chatlog", "o" + request + " clientException " + clientException + "  serviceException " + serviceException);
                hideLoading();
                ToastUtils.showToastRes(FriendChatActivity.this, R.string.upload_fail);
            }
        });
    }

    /**
     * @param url      图片地址
     * @param width    图片宽度
     * @param height   图片高度
     * @param type     1 - 新图片, 2 - 重发 currentMessagePosition 处的消息
     */
    @SuppressWarnings("unchecked")
    private void sendImageMessage(String url, int width, int height, int type) {
        // Posts to api/Room.message/sendImage. On code "0" a resend is marked and the heat icon
        // animated; a new image is not added here but arrives later as a socket frame. Other codes
        // show the server message when it is non-empty; a failure only hides loading.
        HashMap map = new HashMap<>();
        map.put("to_uid", toUid);
        map.put("image_url", url);
        map.put("image_width", width);
        map.put("image_height", height);
        // Resending identifies the earlier message by the request id of the item at
        // currentMessagePosition, so currentMessagePosition must be a valid index into messageList when type
        // is 2.
        if (type == 2)
            map.put("message_id", messageList.get(currentMessagePosition).get_request_id());
        // The message resent is taken now: the list may grow at its top before the answer comes.
        final MyCustomeChatBean resent = type == 2 ? messageList.get(currentMessagePosition) : null;
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object param) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object param) {

                hideLoading();
                BaseBean bean = gson.fromJson((String) param, BaseBean.class);
                if ("0".equals(bean.getCode())) {  //0 是发送成功
                    if (type == 2 && messageList != null && messageList.size() > 0) {
                        //修改图片状态
                        markResent(resent);
                    }
                    IntimacyAnimator.animate(img_head_intimacy);
                } else {
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        ToastUtils.show(FriendChatActivity.this, bean.getMsg());
                    }
                }
            }
        }, "post", map, "api/Room.message/sendImage");
    }

    /**
     * Image frame: keeps show_diamond, status and request id, and uses item type 0 for own and 10
     * for peer images. It rebuilds the picture position map so the big-picture viewer can find the
     * new image.
     */
    @SuppressWarnings("unchecked")
    private void addImageMessage(MessageSocketBean bean, String request_id) {
        String jsonStr = gson.toJson(bean);
        Type type2 = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean<ImageBean> typedBean = (MessageSocketBean<ImageBean>) gson.fromJson(jsonStr, type2);


        MyCustomeChatBean tempChatBean = new MyCustomeChatBean();
        tempChatBean.setFromUser(bean.getFromUser());
        tempChatBean.setToUser(bean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(bean.getData().getMsg());
        data.setAnchor_points(bean.getData().getAnchor_points());
        data.setUser_points(bean.getData().getUser_points());
        data.setShow_diamond(bean.getData().getShow_diamond());
        data.setCreate_at(bean.getData().getCreate_at());
        data.setType(bean.getData().getType());
        data.setStatus(bean.getData().getStatus());
        data.setInfo(typedBean.getData().getInfo());


        tempChatBean.setData(data);
        tempChatBean.set_request_id(request_id);

        if (isAnchor)
            tempChatBean.setItemType(0);
        else
            tempChatBean.setItemType(10);

        markTimeDivider(tempChatBean);
        messageList.add(tempChatBean);
        updateImageMap();
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();

    }

    /**
     * Call-voice record: own frames 42 for userType "2" and 41 otherwise, peer frames 44 or 43.
     */
    @SuppressWarnings("unchecked")
    private void addVoiceCallMessage(MessageSocketBean bean, String request_id) {
        String jsonStr = gson.toJson(bean);
        Type type2 = new TypeToken<MessageSocketBean<VoiceChatBean>>() {
        }.getType();
        MessageSocketBean<VoiceChatBean> typedBean = (MessageSocketBean<VoiceChatBean>) gson.fromJson(jsonStr, type2);


        MyCustomeChatBean tempChatBean = new MyCustomeChatBean();
        tempChatBean.setFromUser(bean.getFromUser());
        tempChatBean.setToUser(bean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(bean.getData().getMsg());
        data.setCreate_at(bean.getData().getCreate_at());
        data.setType(bean.getData().getType());
        data.setInfo(typedBean.getData().getInfo());


        tempChatBean.setData(data);
        if (isAnchor) {
            if (userType.equals("2")) {
                tempChatBean.setItemType(42);
            } else {
                tempChatBean.setItemType(41);
            }
        } else {
            if (userType.equals("2")) {
                tempChatBean.setItemType(44);
            } else {
                tempChatBean.setItemType(43);
            }
        }

        markTimeDivider(tempChatBean);
        messageList.add(tempChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }
    private String cacheDir;
    private String voiceFilePath;

    private boolean startedByPush;
    String selfAvatar = "";
    String extraText;
    List<OftenLanguageBean> oftenLanguageList = new ArrayList<>();

    TextView headerTextView;
    TextView hintTextView;
    TextView statusTextView;
    RecyclerView menuRecyclerView;
    ImageView iconView;

    /**
     * Reads the peer and navigation extras. toUid must be present, because chatMessage calls
     * equals on it and every request sends it.
     */
    @Override
    protected void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        this.toUid = intent.getStringExtra("toUid");
        this.imageList = intent.getStringArrayListExtra("toNext");
        this.chatTitle = intent.getStringExtra("to_nickname");
        this.unreadCount = intent.getIntExtra("unread_count", 0);
        this.startedByPush = intent.getBooleanExtra("isStartByPush", false);
        this.clickToast = intent.getStringExtra("click_toast");
        currentChatId = toUid;
    }

    /**
     * Tip frames (handtip, photoauthtip, withdrawtip) get tipType "1", "2" or "3" and item type
     * 68; the content is copied from the frame's QxkBean info.
     */
    private void addTipMessage(MessageSocketBean messageSocketBean, String request_id) {
        String json1 = gson.toJson(messageSocketBean);
        Type type = new TypeToken<MessageSocketBean<QxkBean>>() {
        }.getType();
        MessageSocketBean<QxkBean> qxkBeanMessageSocketBean = gson.fromJson(json1, type);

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
        if (type1.equals("handtip")) {
            qxkBeanMyCustomeChatBean.setTipType("1");
        }
        if (type1.equals("photoauthtip")) {
            qxkBeanMyCustomeChatBean.setTipType("2");
        }
        if (type1.equals("withdrawtip")) {
            qxkBeanMyCustomeChatBean.setTipType("3");
        }

        markTimeDivider(qxkBeanMyCustomeChatBean);
        qxkBeanMyCustomeChatBean.setItemType(68);
        messageList.add(qxkBeanMyCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Once the permission is granted, ImageProcessor.openGallery starts; a denial does nothing.
     */
    private void requestPhotoPermission() {
        this.callPermissionHelper.requestPermission(new CallPermissionHelper.PermissionCallback() {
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
     * Shows loading and uploads either the original file or the big thumbnail, chosen by upload;
     * on success the private-image send runs on the UI thread, and on failure loading is hidden
     * and upload_fail shown.
     */
    private void uploadMedia(MediaBean media, boolean upload) {
        showLoading();
        String imagePath = upload ? media.getOriginalPath() : media.getThumbnailBigPath();
        messageSender.upload(imagePath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String imageUrl = messageSender.getUrl(url);

                        sendImageMessage(imageUrl, media.getWidth(), media.getHeight());
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                hideLoading();
                ToastUtils.showToastRes(FriendChatActivity.this, R.string.upload_fail);
            }
        });
    }

    /**
     * Sends an uploaded image through api/Room.Message/sendPrivateImage with its size. Unlike the
     * four-argument overload it has no resend path, and a non-"0" code shows the server message.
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
     * Burn frames (burn and burnv2): item type 6 for own and 16 for peer. The request id and
     * status are kept for pictureBurn and for the pay-to-view check.
     */
    private void addBurnAfterReadMessage(MessageSocketBean messageSocketBean, String request_id) {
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
        updateImageMap();
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }


    /**
     * initCacheDir must run before initRecorder, because the recorder's folder is built from
     * cacheDir.
     */
    private void initChat() {

        initCacheDir(this);
        initRecorder();
    }

    /**
     * Asks the server for the contact state with the peer. "0" opens the greeting popup and locks
     * input; "1" loads history; "2" loads history unless a greeting was just sent, and locks
     * input. A non-"0" code shows the message, and a failure does nothing.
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

    /**
     * Every view here routes to onClick except tvSendVoice, whose touches go to onTouch for
     * hold-to-record.
     */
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

    /**
     * A pull sets loadCount to 1, so finishRefreshIfNeeded closes the spinner and
     * processMessageList keeps the view at the boundary of the new page.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListener() {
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

    /**
     * Sets up the recording popup and the recorder. Progress updates the timer and voiceDuration,
     * and a finished file is uploaded and sent as a voice message.
     */
    private void initRecorder() {
        View view = View.inflate(this, R.layout.layout_microphone, null);

        // Popup size of 153 by 80 dp, converted to pixels.
        int width = DensityUtils.getInstance().dp2px(this, 153.0F);
        int height = DensityUtils.getInstance().dp2px(this, 80.0F);
        chatHelper = new TipPopupHelper(this, view, width, height);
        bindRecordingViews(view);

        audioRecorder = new AudioRecorder(cacheDir + File.separator + "audio");
        audioRecorder.setRecordCallback(new AudioRecorder.RecordCallback() {
            @Override
            public void onRecordStart() {

            }

            @Override
            public void onRecordProgress(double amplitude, long recordingTime) {
                recordingTimeView.setText(DurationFormatter.format(recordingTime));
                voiceDuration = recordingTime / 1000;
                Logger.d("davi", "recordingTime " + voiceDuration);
                // voice messages are limited to about one minute
                if (recordingTime > 59 * 1000) {
                    audioRecorder.stopRecording();
                }
            }

            @Override
            public void onRecordFinished(String filePath) {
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

            // Uploads the recorded file; on success the URL is resolved and sent on the UI thread,
            // and on failure loading is hidden and upload_fail shown.
            private void uploadRecording() {
                FriendChatActivity.this.showLoading();
                messageSender.upload(voiceFilePath, new OssUploadCallback() {
                    @Override
                    public void onSuccess(Object request, Object result, String url) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The resolved voice URL is stored in the recordedVoiceUrl field
                                // before sendRecordedVoice runs.
                                recordedVoiceUrl = messageSender.getUrl(url);
                                Log.d("davi", "avatarUrl " + recordedVoiceUrl);
                                sendRecordedVoice();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Object request, ClientException clientExcepion, ServiceException serviceException) {
                        hideLoading();
                        ToastUtils.showToastRes(FriendChatActivity.this, R.string.upload_fail);
                    }
                });
            }
        });

    }

    /**
     * Voice frames: own 38 for userType "2" and 37 otherwise, peer 36 or 35. playVoice marks
     * received items of type 35 or 36 as listened.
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
        qxkBeanMyCustomeChatBean.set_request_id(request_id);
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
     * Looks up the indicator views inside the inflated microphone layout, not in the activity.
     */
    private void bindRecordingViews(View view) {
        recordingPopupBackground = (RelativeLayout) view.findViewById(R.id.rl_popup_bj);
        recordingIconView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        recordingHintView = (TextView) view.findViewById(R.id.tv_content);
        recordingTimeView = (TextView) view.findViewById(R.id.tv_recording_time);
    }


    ImageView recordingIconView;

    /**
     * Posts the recorded voice URL and its length in seconds to api/Room.message/sendVoice; code
     * "0" animates the heat icon, and any other code shows the server message.
     */
    private void sendRecordedVoice() {
        HashMap<String, String> params = new HashMap<>();
        Logger.log("davi", "recordingTime " + voiceDuration);

        params.put("to_uid", this.toUid);
        params.put("voice_url", recordedVoiceUrl);
        params.put("voice_time", String.valueOf(voiceDuration));
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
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
                hideLoading();
            }
        }, "post", params, "api/Room.message/sendVoice");

    }

    /**
     * Any type other than 2 sends the quick-reply voice, voiceUrl with voiceDuration. Type 2
     * resends the voice at currentMessagePosition with the URL and length handleChatMessage
     * stored. Success marks a resend and animates the heat icon.
     */
    private void sendVoiceMessage(int type) {
        HashMap<String, String> params = new HashMap<>();
        Logger.log("davi", "recordingTime " + voiceDuration);

        params.put("to_uid", this.toUid);
        if (type != 2) {
            params.put("voice_url", voiceUrl);
            params.put("voice_time", String.valueOf(voiceDuration));
        } else {
            params.put("message_id", this.messageList.get(currentMessagePosition).get_request_id());
            params.put("voice_url", retryVoiceUrl);
            params.put("voice_time", "" + retryVoiceDuration);
        }
        // The message resent is taken now: the list may grow at its top before the answer comes.
        final MyCustomeChatBean resent = type == 2 ? messageList.get(currentMessagePosition) : null;
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                BaseBean baseBean = gson.fromJson(result.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    if (type == 2) {
                        if (messageList != null && messageList.size() > 0) {
                            markResent(resent);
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
                hideLoading();
            }
        }, "post", params, "api/Room.message/sendVoice");

    }

    /**
     * Prefers the app's external files dir. If that throws, for example because
     * getExternalFilesDir returned null, it falls back to a package folder on mounted external
     * storage or to the internal files dir; any other Throwable goes straight to the internal
     * files dir.
     */
    public void initCacheDir(Context context) {
        try {
            cacheDir = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            Log.e("davi", "" + e.getMessage());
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

    /**
     * Returns the view's text with leading and trailing whitespace removed.
     */
    public String getTrimmedText(TextView tv) {
        return tv.getText().toString().trim();
    }


    /**
     * Requests one page of history with _request_id set to lastHelloText (empty for the newest
     * page) and _rows set to listSize. Both outcomes hide loading and close the pull spinner when
     * a pull started the load; only code "0" processes the page.
     */
    private void loadMessages() {

        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", this.toUid);
        params.put("_request_id", lastHelloText);
        params.put("_rows", listSize);

        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object msgList) {
                Log.e("fwj", "msgList:" + msgList);
                hideLoading();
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
                hideLoading();
                finishRefreshIfNeeded();

            }
        }, "post", params, "api/Room.message/lists");

    }

    /**
     * Closes the pull header after 1000 ms. loadCount stays 1 after the first pull, so every later
     * load ends through this path too.
     */
    private void finishRefreshIfNeeded() {
        if (1 == loadCount) {
            refreshLayout.finishRefresh(1000);
        }
    }

    /**
     * Turns one history page into list items. Each item gets an item type from sender, message
     * type and userType, its request id and a time-divider flag, and the whole page is then put
     * above everything already loaded. The parameter shadows the field, so the list on screen is
     * reached through this.messageList.
     */
    private void processMessageList(List<SocketBaseBean<MyCustomeChatBean>> messageList) {
        createTimes.clear();
        List<MyCustomeChatBean> tmpList = new ArrayList<>();
        for (int i = 0; i < messageList.size(); i++) {
            // A positive diamond in any history item is stored as diamond_value.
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
            // Own messages. Most types take one item type for userType "2" and another otherwise;
            // an unknown type falls back to the text types 24 and 23.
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
                // Peer messages mirror the own mapping with the receiver's item types; a peer burn
                // keeps the type it was parsed with, and the moments types exist only on this
                // side.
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
            // The first item of the page becomes the cursor, so the next pull asks for messages
            // before it.
            if (i == 0) {
                lastHelloText = socketBaseBean.get_request_id();
            }

            projectFileBean.set_request_id(socketBaseBean.get_request_id());
            MyCustomeChatBean.MessageInfo historyMessageInfo = projectFileBean.getData();
            //当前消息的创建时间
            currentCreateAt = Long.valueOf(historyMessageInfo.getCreate_at());
            createTimes.add(Long.valueOf(historyMessageInfo.getCreate_at()));
            // The first item of a page always shows its time; a later item shows it only when it
            // is at least 300 after the previous item of the same page. Example: 1000 then 1200
            // hides it, 1000 then 1300 shows it.
            if (i == 0) {
                historyMessageInfo.setShowTime(true);
            } else {
                // Always true inside the loop, so previousCreateAt is always the item just before
                // in this page.
                if (i < messageList.size()) {
                    previousCreateAt = createTimes.get(i - 1);
                }
                //与上一条消息间隔不少于5分钟时显示时间
                Long interval = currentCreateAt - previousCreateAt;
                if (interval < 60 * 5) {
                    historyMessageInfo.setShowTime(false);
                } else {
                    historyMessageInfo.setShowTime(true);
                }
            }
            projectFileBean.setData(historyMessageInfo);
            tmpList.add(projectFileBean);
        }
        // The page goes to index 0 of this.messageList in its own order, above the items loaded
        // earlier.
        this.messageList.addAll(0, tmpList);
        updateImageMap();//更新图片对应信息
        // After a pull the list jumps to adapter position tmpList.size()+1, just past the newly
        // inserted page; the first load jumps to the end.
        if (1 == loadCount) {
            friendChatRv.scrollToPosition(tmpList.size() + 1);
        } else {
            friendChatRv.scrollToPosition(chatAdapter.getItemCount() - 1);
        }

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Maps each image URL to its index among the image-type messages, keeping the first index for
     * a repeated URL. Example: images a, b, a give {a=0, b=1}. The map goes to PictureCache, where
     * openBigPicture looks up positions.
     */
    private void updateImageMap() {
        LinkedHashMap<String, Integer> imageIndexMap = new LinkedHashMap<>();
        List<String> imageArray = new ArrayList<>();
        for (MyCustomeChatBean bean : messageList) {
            MyCustomeChatBean.MessageInfo messageInfo = bean.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
            }.getType();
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
        PictureCache.getInstance().setPictureMap(imageIndexMap);
    }

    /**
     * Follows the peer through api/User.Attention/add and hides every follow entry on code "0";
     * unlike addAttention it shows no toast, and failures are ignored.
     */
    private void followUser() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                JsonParser gson = new JsonParser();
                Type type = new TypeToken<BaseBean<AttentionBean>>() {
                }.getType();
                BaseBean<AttentionBean> baseBean = gson.fromJson((String) object, type);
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
    private String voicePath;
    private ChatInputView chargeTipsDialog;
    /**
     * Adapter position of the voice bubble last started; each rl_content tap compares against it.
     */
    int currentPage;

    /**
     * Inflates the profile header card, which only userType "1" attaches to the adapter. Tapping
     * the card opens the peer's profile and the card's follow icon follows the peer. It then sets
     * up the list, the resend position callback and the per-item child clicks.
     */
    private void initChatViews() {
        View headV = LayoutInflater.from(FriendChatActivity.this).inflate(R.layout.item_chat_friend_userinfo_head, null);
        acceptEngagementText = headV.findViewById(R.id.tv_accept_engagement);
        acceptLiveTogetherText = headV.findViewById(R.id.tv_accept_livetogether);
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
                overridePendingTransition(0, 0);
            }
        });
        if (followImage != null) {
            followImage.setOnClickListener(v -> {
                resetInputView(v);
            });
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        friendChatRv.setLayoutManager(linearLayoutManager);
        chatAdapter = new ChatAdapter(messageList, this);
        if (userType.equals("1")) {
            chatAdapter.setHeaderView(headV);
        }
        chatAdapter.setHasStableIds(true);
        friendChatRv.setAdapter(chatAdapter);
        // Passes the adapter position of a tapped item to handleChatMessage, which turns it into a
        // list index and resends it.
        chatAdapter.setOnItemPositionListener(position -> {
            handleChatMessage(position);
        });
        // A tap on the list only closes open panels; handleBackPress(2) never finishes the screen.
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
                // position is used directly as a list index here.
                MyCustomeChatBean item = messageList.get(position);
                UserBaseBean userInfo = item.getFromUser();//发消息的用户
                MessageInfo messageInfo = item.getData();
                System.out.println("点击头像11--------->" + position + userInfo.getNickname());
                switch (view.getId()) {
                    // Link in a tip item: cointip opens the charge screen, viptip the VIP screen,
                    // and other types do nothing.
                    case R.id.tv_href:
                        if (TextUtils.equals(item.getData().getType(), "cointip")) {
                            Intent intent = new Intent(FriendChatActivity.this, ChargeActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals(item.getData().getType(), "viptip")) {
                            Intent intent = new Intent(FriendChatActivity.this, OpenVipV2Activity.class);
                            startActivity(intent);
                        }
                        break;
                    // Avatar: opens the sender's profile unless the sender is this user.
                    case R.id.img:
                        //点击用户头像切换界面
                        String uid = UserPrefs.getInstance().getString("user_uid", "");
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
                        Intent intent = new Intent(FriendChatActivity.this, MyDayTaskV2Activity.class);
                        startActivity(intent);
                        break;
                    }
                    // Tapping the bubble body acts by item type; types not listed do nothing.
                    case R.id.content: {
                        int itemType = item.getItemType();
                        switch (itemType) {
                            case 8:
                                chargeHelper.showPanel();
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
                            // Burn image: the sender views it freely. A receiver with status "0"
                            // is asked to pay the coin amount and burnImage then runs; any other
                            // status means it was already burned.
                            case 6:
                            case 16: {//图片（阅后即焚）
                                TypeToken<MessageInfo<BurnAfterReadBean>> tokenImage = new TypeToken<MessageInfo<BurnAfterReadBean>>() {
                                };
                                MessageInfo<BurnAfterReadBean> messageImage = (MessageInfo<BurnAfterReadBean>) gson.fromJson(gson.toJson(messageInfo), tokenImage.getType());
                                BurnAfterReadBean burnInfo = messageImage.getInfo();
                                String requestId = item.get_request_id();
                                if (selfUid.equals(item.getFromUser().getUid())) {
                                    openBigPicture(burnInfo.getImage_url(), itemType);
                                } else if ("0".equals(burnInfo.getStatus())) {
                                    String coin = burnInfo.getCoin();
                                    String msg = "查看阅后即焚照片需支付" + coin + "金币";
                                    chargeTipsDialog.show("温馨提示", msg, "确定支付", "遗憾放弃", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chargeTipsDialog.dismiss();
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
                            // Plain-sent locked image: the query string is cut off, so
                            // "a.jpg?size=1" opens as "a.jpg". userType "1" without VIP sees the
                            // VIP dialog and nothing opens; userType "2" always opens it; another
                            // type without VIP gets nothing.
                            case 9:
                            case 19: {//非会员需开通会员后才能查看
                                TypeToken<MessageInfo<ImageBean>> tokenImageVip = new TypeToken<MessageInfo<ImageBean>>() {
                                };
                                MessageInfo<ImageBean> messageInfoVip = (MessageInfo<ImageBean>) gson.fromJson(gson.toJson(messageInfo), tokenImageVip.getType());
                                String imageUrl = messageInfoVip.getInfo().image_url;
                                int queryIndex = imageUrl.indexOf("?");
                                String url = queryIndex >= 0 ? imageUrl.substring(0, queryIndex) : imageUrl;
                                Logger.d("onItemChildClick =", url);
                                String isVip = UserPrefs.getInstance().getString("isVip", "");
                                if ("1".equals(userType) && !"1".equals(isVip)) {
                                    showVipDialog();
                                }
                                if (!"2".equals(userType) && !"1".equals(isVip)) {
                                    break;
                                }
                                openBigPicture(url, itemType);
                                break;
                            }
                            // Burn or plain video: the sender plays it directly; a receiver with
                            // status "0" pays through burnVideo first; any other status shows the
                            // burned toast.
                            case 69:
                            case 79: {//视频（阅后即焚）
                                TypeToken<MessageInfo<BurnAfterReadBean>> tokenVideo = new TypeToken<MessageInfo<BurnAfterReadBean>>() {
                                };
                                MessageInfo<BurnAfterReadBean> messageVideo = (MessageInfo<BurnAfterReadBean>) gson.fromJson(gson.toJson(messageInfo), tokenVideo.getType());
                                BurnAfterReadBean videoInfo = messageVideo.getInfo();
                                String videoUrl = videoInfo.getVideo_url();
                                String requestId = item.get_request_id();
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
                    // Tapping a different bubble stops playback and resets the animation first.
                    // Tapping the same bubble toggles between stop and play by whether its
                    // animation is running.
                    case R.id.rl_content:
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

            // Offers to open OpenVipV2Activity; confirming starts it and closes the dialog.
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
                animationImage = findAnimationImage(v);
                playVoice(position);
            }

            // Reads the voice info through a JSON round trip and plays voice_url unless recording
            // is in progress. When playback completes, the animation resets and playbackVoice is
            // requested with the message id, its result ignored. A received voice (35 or 36) with
            // status "0" is marked "1" straight away.
            private void playVoice(int position) {
                MyCustomeChatBean myCustomeChatBean = messageList.get(position);
                MessageInfo data = myCustomeChatBean.getData();
                TypeToken<MessageInfo<VoiceBean>> token = new TypeToken<MessageInfo<VoiceBean>>() {
                };
                MessageInfo<VoiceBean> messageInfo = (MessageInfo<VoiceBean>) gson.fromJson(gson.toJson(data), token.getType());
                VoiceBean voiceBean = messageInfo.getInfo();
                pendingText = voiceBean.voice_url;
                voicePath = myCustomeChatBean.get_request_id();
                Logger.d("davi", "voice_url " + pendingText);
                Logger.d("davi", "!audioRecorder " + !isRecording);
                if (!TextUtils.isEmpty(pendingText) && !isRecording) {
                    if (mediaPlayerHelper == null) {
                        mediaPlayerHelper = new AudioPlayerHelper();
                    } else {
                        mediaPlayerHelper.stop();
                    }
                    mediaPlayerHelper.play(pendingText, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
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
                voiceAnimation = (AnimationDrawable) imageView.getDrawable();
                voiceAnimation.start();
                return imageView;
            }
        });
    }
    ArrayList<MyVideoItemBean> videoItems = new ArrayList<>();

    /**
     * Follows the peer; the view argument is not used.
     */
    private void resetInputView(View view) {
        followUser();
    }

    /**
     * Receives the delayed messages sent through handler: what 1 hides the gift GIF and what 2
     * hides the follow bar.
     */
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
        // index 2 and position 0 (the header) leaves bean null. Otherwise position maps directly.
        if (userType.equals("1")) {
            if (position > 0) {
                currentMessagePosition = position - 1;
                bean = messageList.get(currentMessagePosition);
                messageInfo = bean.getData();
                resendText = messageInfo.getMsg();
            }
        } else {
            currentMessagePosition = position;
            if (position >= 0) {
                currentMessagePosition = position;
                bean = messageList.get(currentMessagePosition);
                messageInfo = bean.getData();
                resendText = messageInfo.getMsg();
            }
        }

        // Voice resend: the tapped item's URL and length are stored first, because
        // sendVoiceMessage(2) reads them from fields.
        if (bean != null && TextUtils.equals(bean.getData().getType(), "voice")) {
            type = new TypeToken<MyCustomeChatBean.MessageInfo<VoiceBean>>() {
            }.getType();
            String msgInfo1 = gson.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<VoiceBean> info = gson.fromJson(msgInfo1, type);
            VoiceBean voiceBean = info.getInfo();
            String voiceTime = voiceBean.getVoice_time();
            String voiceurl = voiceBean.getVoice_url();
            retryVoiceDuration = voiceTime;
            retryVoiceUrl = voiceurl;
            if (!TextUtils.isEmpty(retryVoiceUrl)) {
                sendVoiceMessage(2);
            }
        }

        // Image resend: width and height are strings in ImageBean and are parsed as integers here.
        if (bean != null && TextUtils.equals(bean.getData().getType(), "image")) {
            type = new TypeToken<MyCustomeChatBean.MessageInfo<ImageBean>>() {
            }.getType();
            String msgInfo1 = gson.toJson(messageInfo);
            MyCustomeChatBean.MessageInfo<ImageBean> info = gson.fromJson(msgInfo1, type);
            ImageBean imageBean = info.getInfo();
            if (!TextUtils.isEmpty(imageBean.getImage_url())) {
                sendImageMessage(imageBean.getImage_url(), Integer.parseInt(imageBean.getImage_width()), Integer.parseInt(imageBean.getImage_height()), 2);
            }
        }

        if (bean != null && TextUtils.equals(bean.getData().getType(), "text")) {
            // Text is resent through resendText, the same field that sendMessage is paired with
            // here. An empty message is skipped.
            resendText = messageInfo.getMsg();
            if (!TextUtils.isEmpty(resendText)) {
                sendMessage(2);
            }
        }

    }

    /**
     * Reuses videoItems, cleared every time, so the player always gets a one-item list at position
     * 0. videoTime is the item's video_time for own videos and the burn time returned by burnVideo
     * otherwise.
     */
    private void startVideoPlayer(String videoUrl,String videoTime) {
        Intent intent = new Intent(this, VideoPlayV2Activity.class);
        MyVideoItemBean videoItemBean = new MyVideoItemBean();
        Logger.log("playVideo()", "videoUrl=" + videoUrl);
        videoItems.clear();
        videoItemBean.setVideoUrl(videoUrl);
        videoItemBean.setVideoTime(videoTime);
        videoItems.add(videoItemBean);
        intent.putExtra("urls", videoItems);
        intent.putExtra("position", 0);
        startActivity(intent);
    }

    /**
     * Opens the picture viewer. Types 0 and 10 pass the position found for the URL in
     * PictureCache, and no match passes no position; other types pass the URL itself. Any
     * exception is swallowed.
     */
    private void openBigPicture(String bigPictureUrl, int PictureType) {
        try {
            Intent intent = new Intent(this, BigPictureV2Activity.class);
            // Picture types 0 and 10 are looked up by url in the cached picture positions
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
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Same as openBigPicture, with the burn time added as the time extra.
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
     * Pays to view a burn image through api/Room.Message/burnV2 (GET). On code "0" the returned
     * coin balance is stored and the picture opens with the returned burn_time; otherwise the
     * server message is shown. Only pictureBurn changes the item's burn status in messageList.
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
     * Pays to view a burn video through api/Room.Message/burnVideo (GET). On code "0" the coin
     * balance is stored and the player opens with the returned burn_time; otherwise the server
     * message is shown.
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
    /**
     * Text for sendMessage(2); handleChatMessage sets it from the tapped message.
     */
    private String resendText;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                handleBackPress(1);
                break;
            // ClickUtil.isFastClick filters double taps. userInfo is read for the avatar and heat,
            // so it must already be loaded.
            case R.id.rl_intimacy:
                if (!ClickUtil.isFastClick()) {
                    String header = UserPrefs.getInstance().getString("user_avator", "");
                    Intent intent = new Intent(this, IntimImprintActivity.class);
                    intent.putExtra("user_id", toUid);
                    intent.putExtra("user_me_header", header);
                    intent.putExtra("user_other_header", userInfo.getAvatar());
                    intent.putExtra("user_heat", userInfo.getHeat());
                    startActivity(intent);
                }
                break;
            case R.id.tv_follow:
            case R.id.imgV_follow:
                addAttention();
                break;
            // Blocking asks for confirmation first; unblocking sends api/User.Black/del at once.
            case R.id.lnly_report:
                chargeTipsDialog.showReportMenu(toUid, isBlacklisted, new ChatInputView.ReportListener() {
                    @Override
                    public void getMessage(String message) {
                        if (!isBlacklisted) {
                            chargeTipsDialog.show("温馨提示", "确定要将Ta加入黑名单吗？", "是", "否", new View.OnClickListener() {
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
                // While isVoiceInput is true, the voice button replaces the text box and the icon
                // switches to the keyboard.
                isVoiceInput = !isVoiceInput;
                if (isVoiceInput) {
                    ivVoice.setImageResource(R.mipmap.friend_chat_keyboard);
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
            // Drops the current uid and reopens this screen for the next one: with u1, u2, u3 the
            // list becomes u2, u3 and the chat opens with u2. The list passed on is the shortened
            // one.
            case R.id.iv_next:
                if (imageList != null && imageList.size() > 1) {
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
            // Shows the stored quick-reply images and sets inputType 1, so iv_send sends the
            // picked image.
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
            // Sends by inputType. Type 0 needs non-empty trimmed text. With no quick-reply image
            // or voice stored, types 1 and 2 show a toast, switch back to text input and send the
            // typed text if there is any.
            case R.id.iv_send:
                System.out.println("发送类型---->" + inputType);
                if (inputType == 0) {
                    if (TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                        ToastUtils.show(this, getResources().getString(R.string.not_be_empty_text));
                        return;
                    }
                    pendingText2 = getTrimmedText(etInputContent);
                    sendMessage(1);
                    etInputContent.setText("");
                } else if (inputType == 1) {

                    if (!TextUtils.isEmpty(commonImageUrl)) {
                        // commonImageWidth and commonImageHeight go through Integer.parseInt, so
                        // both must hold integer strings when commonImageUrl is set.
                        sendImageMessage(commonImageUrl, Integer.parseInt(commonImageWidth), Integer.parseInt(commonImageHeight), 1);
                    } else {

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
     * Resets inputType to 0 and sets the send mode: the requested mode when the box is empty, mode
     * 2 when it holds text.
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

    /**
     * The system back key goes through the same panel-closing logic as the back icon.
     */
    @Override
    public void onBackPressed() {
        handleBackPress(1);
    }

    // Closes an open emoji or quick-reply panel first; finishes only when none is open and type is 1
    private void handleBackPress(int type) {
        if (friendChatEmjRv.getVisibility() == View.VISIBLE) {
            friendChatEmjRv.setVisibility(View.GONE);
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

    /**
     * Shows the text box and hides and disables the hold-to-talk button.
     */
    private void showTextInput() {
        tvSendVoice.setVisibility(View.GONE);
        tvSendVoice.setClickable(false);
        etInputContent.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the hold-to-talk button and hides the text box.
     */
    private void showVoiceInput() {
        tvSendVoice.setVisibility(View.VISIBLE);
        tvSendVoice.setClickable(true);
        etInputContent.setVisibility(View.GONE);
    }
    /**
     * Adapter of the greeting strip; built in initHelloLanguageRv and filled by
     * loadHelloLanguages.
     */
    HelloLanguageAdapter helloLanguageAdapter;

    /**
     * The popup is built once, 300 dp wide, neither focusable nor closed by outside touches. Every
     * show reloads the phrases and rebuilds the adapter, dims the window to alpha 0.5, and the
     * dismiss listener restores it to 1.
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
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        oftenLanguagePopup.showAtLocation(ll, Gravity.CENTER, 0, 0);
        oftenLanguageView.tvSend.setOnClickListener(oftenSendClickListener);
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

    /**
     * Sends greeting id with its type to api/room.greet/greetv2. Success sets greetSent and asks
     * getContactStatus again, whose "2" branch then skips reloading history; any other code shows
     * the server message.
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
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/room.greet/greetv2");
    }

    /**
     * 加载常用语列表
     */
    private void loadOftenLanguages() {
        // The first phrase starts selected, so tv_send has a choice whenever the list is
        // non-empty.
        HashMap map = new HashMap();
        map.put("_request_id", pageIndex);
        map.put("_rows", pageRows);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                oftenLanguages.clear();
                Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {
                }.getType();
                BaseListBean<OftenLanguageBean> list = gson.fromJson(data.toString(), type);
                if ("0".equals(list.getCode())) {
                    List<OftenLanguageBean> bean = list.getData().getList();
                    for (int i = 0; i < bean.size();i++) {
                        OftenLanguageBean info = bean.get(i);
                        if (i == 0) {
                            info.setSelected(true);
                        }  else {
                            info.setSelected(false);
                        }
                        oftenLanguages.add(info);
                    }

                    oftenLanguageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getApplicationContext(), list.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/room.greet/listsv2");
    }

    /**
     * Builds a new adapter over oftenLanguages on every show and reattaches the single-selection
     * listener.
     */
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
        // Horizontal layout; setNewData(null) starts the strip empty until loadHelloLanguages
        // fills it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(FriendChatActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyHellolanguage.setLayoutManager(layoutManager);
        helloLanguageAdapter = new HelloLanguageAdapter(oftenLanguages, FriendChatActivity.this);
        helloLanguageAdapter.setNewData(null);
        helloLanguageAdapter.bindToRecyclerView(recyHellolanguage);
        recyHellolanguage.setAdapter(helloLanguageAdapter);
        // Tapping a phrase sends it as text, hides the strip and stores say+toUid so later visits
        // skip the strip for this peer.
        helloLanguageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                OftenLanguageBean info = (OftenLanguageBean)adapter.getData().get(position);
                pendingText2 = info.getContent();
                //发送打招呼消息
                sendMessage(1);
                recyHellolanguage.setVisibility(View.GONE);
                AppConfig.getInstance().put("say" + toUid, true);
            }
        });
    }

    /**
     * Loads greeting phrases for the strip from api/Room.Greet/lists, a different endpoint from
     * the popup's listsv2; on code "0" the server's list becomes both oftenLanguages and the
     * strip's data.
     */
    private void loadHelloLanguages() {
        HashMap map = new HashMap();
        map.put("_request_id", pageIndex);
        map.put("_rows", pageRows);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                oftenLanguages.clear();
                Type type = new TypeToken<BaseListBean<OftenLanguageBean>>() {
                }.getType();
                BaseListBean<OftenLanguageBean> list = gson.fromJson(data.toString(), type);
                if ("0".equals(list.getCode())) {
                    ListBean<OftenLanguageBean> listBean = list.getData();
                    oftenLanguages = listBean.getList();
                    helloLanguageAdapter.setNewData(oftenLanguages);
                } else {
                    ToastUtils.show(getApplicationContext(), list.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/Room.Greet/lists");
    }

    /**
     * Moment frames: moments_image gets 72, moments_video 73 and anything else 71, whoever sent
     * it.
     */
    private void appendMomentMessage(MessageSocketBean messageSocketBean, String request_id) {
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
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Text frames: own 24 for userType "2" and 23 otherwise, peer 34 or 33. The request id is kept
     * so that tapping the item can resend it.
     */
    private void appendTextMessage(MessageSocketBean messageSocketBean, String request_id) {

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
        myCustomeChatBean.set_request_id(request_id);
        markTimeDivider(myCustomeChatBean);
        messageList.add(myCustomeChatBean);

        friendChatRv.smoothScrollToPosition(messageList.size() - 1);

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Hand-card frames: 341 for userType "2" and 331 otherwise, whoever sent it; the content comes
     * from the QxkBean info.
     */
    private void appendQxkMessage(MessageSocketBean messageSocketBean, String request_id) {
        String json = gson.toJson(messageSocketBean);
        Type qxkType = new TypeToken<MessageSocketBean<QxkBean>>() {
        }.getType();
        MessageSocketBean<QxkBean> messageSocketBeanQxk = gson.fromJson(json, qxkType);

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
     * cointip and viptip frames both use item type 66; the tv_href click in the item opens the
     * charge or VIP screen by type.
     */
    private void appendInfoMessage(MessageSocketBean messageSocketBean, String request_id) {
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
     * cointip_v2 frames use item type 67 and carry no points.
     */
    private void appendNoticeMessage(MessageSocketBean messageSocketBean, String request_id) {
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
     * addresstip frames use item type 100, the same as in history.
     */
    private void appendSystemMessage(MessageSocketBean messageSocketBean, String request_id) {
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
        // It compares with the last item already in the list, so it must run before the add.
        // Example: last 1000 and new 1299 hides the time (299 < 300), while 1300 shows it.
        if (messageList == null || messageList.size() == 0) {
            // 第一条消息一定有
            myCustomeChatBean.getData().setShowTime(true);
        } else {
            long lastTime = Long
                    .parseLong(messageList.get(messageList.size() - 1).getData().getCreate_at());
            long curTime = Long
                    .parseLong(myCustomeChatBean.getData().getCreate_at());
            //大于五分钟才显示时间
            if ((curTime - lastTime) < 300) {
                myCustomeChatBean.getData().setShowTime(false);
            } else {
                myCustomeChatBean.getData().setShowTime(true);
            }
        }
    }

    /**
     * Type 2 sends the message_id of the item at currentMessagePosition plus resendText, so that
     * index must be valid in messageList. Any other type sends pendingText2, which the caller must
     * set before this call. Failures are ignored silently.
     */
    private void sendMessage(int type) {
        HashMap map = new HashMap();
        map.put("to_uid", toUid);
        if (type == 2) {
            map.put("message_id", messageList.get(currentMessagePosition).get_request_id());
            map.put("message", resendText);
        } else {
            map.put("message", pendingText2);
        }
        // The message resent is taken now: the list may grow at its top before the answer comes.
        final MyCustomeChatBean resent = type == 2 ? messageList.get(currentMessagePosition) : null;
        // Success marks a resend and animates the heat icon; a new text is not appended here but
        // arrives as a socket frame.
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean baseBean = gson.fromJson(data.toString(), BaseBean.class);
                if ("0".equals(baseBean.getCode())) {
                    if (type == 2 && FriendChatActivity.this.messageList != null
                            && FriendChatActivity.this.messageList.size() > 0) {
                        markResent(resent);
                    }

                    IntimacyAnimator.animate(img_head_intimacy);
                } else {
                    ToastUtils.show(FriendChatActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", map, "api/Room.message/sendText");
    }

    /**
     * Without RECORD_AUDIO, a press only asks for it and nothing records. It returns false in
     * every case, so the button's own touch handling also runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                callPermissionHelper.requestPermission(null, "android.permission.RECORD_AUDIO");
            }
            return false;
        }
        handleVoiceTouch(view, motionEvent);
        return false;
    }
    private ArrayList<MyPhotoItemBean> albumPhotos = new ArrayList<>();

    /**
     * Drives hold-to-record: press starts recording, moving outside arms cancel, and release
     * either cancels, rejects a recording that is too short, or sends.
     */
    private void handleVoiceTouch(View v, MotionEvent event){
        if(mediaPlayerHelper!=null){
            mediaPlayerHelper.stop();
        }
        // Set on every touch event, including ACTION_UP and ACTION_CANCEL, where it is cleared
        // again below.
        isRecording = true;

        switch (event.getAction()) {
            // Press: starts the recorder and shows the indicator with the move-up-to-cancel hint.
            case MotionEvent.ACTION_DOWN:
                isPaused = false;
                tvSendVoice.setText(getResources().getString(R.string.voice_up_send_text));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj_press);
                tvSendVoice.setTextColor(getResources().getColor(R.color.white));
                // 开始录音--发送行为
                audioRecorder.start();
                recordingIconView.setVisibility(View.GONE);
                recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                recordingHintView.setText(getResources().getString(R.string.voice_move_up_cancel_send_text));
                recordingTimeView.setVisibility(View.GONE);
                chatHelper.show(v.getRootView(), Gravity.CENTER, 0, 0);

                break;

            // Move: outside the button shows the cancel icon and sets isPaused; inside shows the
            // timer again and clears it. The popup is shown again on every move.
            case MotionEvent.ACTION_MOVE:
                if (isTouchOutsideVoiceArea(v, event)) {
                    isPaused = true;
                    Logger.d("davi", "外");
                    recordingIconView.setVisibility(View.VISIBLE);
                    recordingIconView.setImageResource(R.mipmap.voice_undo_send);
                    recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_up_bg);
                    recordingHintView.setText(getResources().getString(R.string.voice_up_cancel_send_text));
                    recordingTimeView.setVisibility(View.GONE);
                } else {
                    isPaused = false;
                    Logger.d("davi", "内");
                    recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                    recordingIconView.setVisibility(View.GONE);
                    recordingTimeView.setVisibility(View.VISIBLE);
                    recordingHintView.setText(getResources().getString(R.string.voice_move_up_cancel_send_text));
                }

                chatHelper.show(v.getRootView(), Gravity.CENTER, 0, 0);
                break;

            // Release or cancel: restores the button and then either cancels or finalises the
            // recording.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isRecording = false;

                tvSendVoice.setText(getResources().getString(R.string.voice_hold_down_the_talk_text));
                tvSendVoice.setTextColor(getResources().getColor(R.color.color_5F5F63));
                tvSendVoice.setBackgroundResource(R.drawable.friend_chat_input_bj);
                if (isPaused) {
                    // 结束录音--放弃发送
                    audioRecorder.cancelRecording();
                }else{
                    // Under 1000 ms counts as too short: the hint is shown and the recording
                    // cancelled. For example 2400 ms sets voiceDuration to 2.
                    long recordingDuration = audioRecorder.getRecordingDuration();
                    if (recordingDuration < 1000) {
                        Logger.d("davi", "audioRecorderUtil " + audioRecorder);
                        recordingIconView.setVisibility(View.VISIBLE);
                        recordingIconView.setImageResource(R.mipmap.voice_short);
                        recordingPopupBackground.setBackgroundResource(R.mipmap.icon_audio_press_bg);
                        recordingHintView.setText(getResources().getString(R.string.the_talking_time_is_too_short_text));
                        recordingTimeView.setVisibility(View.GONE);
                        chatHelper.show(v.getRootView(), Gravity.CENTER, 0, 0);
                        audioRecorder.cancelRecording();
                        pendingText = "";
                    } else {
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

        return x < locations[0] || x > locations[0] + v.getWidth()
                || y < locations[1] - 40;
    }

    /**
     * Clears the running flag and the static chat id, and stops any voice playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppConfig.getInstance().putBoolean("isMessageChatRunning",false);
        FriendChatActivity.currentChatId = null;
        if(mediaPlayerHelper!=null){
            mediaPlayerHelper.stop();
        }
    }

    /**
     * Binds this activity's views with ButterKnife, creates the permission helper and sets
     * isMessageChatRunning, which onDestroy clears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        callPermissionHelper = new CallPermissionHelper(this);
        callPermissionHelper.init(this, savedInstanceState);
        AppConfig.getInstance().putBoolean("isMessageChatRunning",true);
    }

    /**
     * Requests a call with the peer from api/Room.Live/call using buildCallParams.
     */
    private void startLiveCall() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object jsonObject) {
                JsonParser parser = new JsonParser();

                BaseBean baseBean = parser.fromJson((String) jsonObject,BaseBean.class);
                // Code "0" is success. Any other code shows the server's message; a network
                // failure shows live_request_fail.
                if (!"0".equals(baseBean.getCode())) {
                    ToastUtils.show(FriendChatActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtils.show(FriendChatActivity.this, R.string.live_request_fail);
            }
        }, "post", buildCallParams(), "api/Room.Live/call");
    }

    /**
     * room_type comes from pendingAction, which both callers set to 0.
     */
    private HashMap<String, Object> buildCallParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_type", pendingAction);
        params.put("to_uid", toUid );
        return params;
    }

    /**
     * Hides the coin tips straight away, then tells the server with an empty body; the reply is
     * ignored.
     */
    @OnClick(R.id.ticket_view_close)
    public void cancelShowMsgCoinTips(){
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
        // For a chat opened from a push, the session is cleared and MainActivity is brought back.
        // CLEAR_TOP|NEW_TASK closes the screens above it before this activity finishes.
        if(startedByPush){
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

    /**
     * Follows the peer from the follow bar. Code "0" shows add_attention_success and hides every
     * follow entry; another code shows the server message, and a failure shows add_attention_fail.
     */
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
                    rllyFollow.setVisibility(View.GONE);
                    ivFollow.setVisibility(View.GONE);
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

    /**
     * Loads the free-call coupon total; "0" hides the label and "3" shows "剩余3张", which is hidden
     * again for logged-out users. chatInputHelper.refresh runs after any response, and a failure
     * sets the total to "0".
     */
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
                if (baseBean.getCode().equals("0")) {
                    couponTotal = baseBean.getData().getTotal();
                    if(baseBean.getData().getTotal().equals("0")){
                        tvFreeCall.setVisibility(View.GONE);
                    }else{
                        tvFreeCall.setText("剩余" + baseBean.getData().getTotal()+"张");
                        if(!LoginManager.getInstance().isLoggedIn()){
                            tvFreeCall.setVisibility(View.GONE);
                        }
                    }
                }
                chatInputHelper.refresh();

            }

            @Override
            public void onFail(Object o) {
                couponTotal = "0";
                chatInputHelper.refresh();
            }
        }, "post", params, "api/User.Info/getCouponList");
    }



    /**
     * Only the "refreshCouponCount" event reloads the coupon total.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCouponCount(EventBusBean event){
        if(event.getMessage().equals("refreshCouponCount")){
            loadCouponCount();
        }
    }

    /**
     * When the peer has read the chat, every item's data status becomes "1", except items with a
     * non-empty outer status whose data status is already "2", which keep "2". The list then
     * scrolls to the end and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMessageRead(ReadMsgUpdateEvent event) {
        if (event.getUid().equals(toUid)) {
            if(messageList!=null&&messageList.size()>0){
                for (int i = 0; i < messageList.size(); i++) {
                    messageList.get(i).getData()
                            .setStatus(
                                    TextUtils.isEmpty(messageList.get(i).getStatus())
                                            ||!messageList.get(i).getData().getStatus().equals("2")
                                            ? "1" : "2");
                }
                friendChatRv.smoothScrollToPosition(messageList.size() - 1);
                chatAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Quick-reply events: refreshCyyText puts text in the box, refreshCyyPic stores an image and
     * refreshCyyVOICE stores a voice, each setting the inputType that iv_send uses. The voice time
     * must be an integer string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCyy(CyyEvent event){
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
            inputType = 0;
        }
        if(event.getMessage().equals("refreshCyyPic")){
            // The picture event's URL, width and height are stored in commonImageUrl,
            // commonImageWidth and commonImageHeight, and the send button is enabled for inputType 1.
            commonImageUrl = event.getPicUrl();
            commonImageWidth = event.getWidth();
            commonImageHeight = event.getHeight();
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            inputType = 1;
        }
        if(event.getMessage().equals("refreshCyyVOICE")){
            voiceUrl = event.getVoiceUrl();
            voiceDuration = Integer.parseInt(event.getVoiceTime());
            ivSend.setBackgroundResource(R.drawable.bg_btn);
            ivSend.setClickable(true);
            inputType = 2;
        }
        System.out.println("发送类型来了---->"+inputType);
    }

    /**
     * Starts a call after the permission check; bound to tv_video_call and also used for taps on
     * call and closed items.
     */
    @OnClick(R.id.tv_video_call)
    public void doCallVideo() {
        callPermissionHelper.requestPermission(new CallPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                pendingAction = 0;
                startLiveCall();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Loads the peer's album from api/User.Album/lists_message; on code "0" the full list is kept
     * in albumPhotos and shown in the strip.
     */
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

    /**
     * Horizontal album strip; a photo with album_status "1" opens the viewer, any other status
     * goes through albumAccessHelper.check.
     */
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
                if ("1".equals(item.getAlbum_status())) {
                    openPhotoViewer(position);
                } else {
                    albumAccessHelper.check();
                }
            }
        });
    }

    /**
     * Passes only photos with status "1" and remaps the position. Example: A(1), B(0), C(1) with C
     * tapped at 2 gives the list A, C and position 1.
     */
    private void openPhotoViewer(int position) {
        Intent intent = new Intent(this, PersonalPhotoViewActivity.class);
        ArrayList<MyPhotoItemBean> accessiblePhotos = new ArrayList<>();
        for (MyPhotoItemBean photo : albumPhotos) {
            if ("1".equals(photo.getAlbum_status())) {
                accessiblePhotos.add(photo);
            }
        }
        intent.putExtra("data", accessiblePhotos);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("position", accessiblePhotos.indexOf(albumPhotos.get(position)));
        intent.putExtra("toUid", toUid);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_chat;
    }
    /**
     * Checked when a photo whose album_status is not "1" is tapped.
     */
    VipAccessChecker albumAccessHelper = new VipAccessChecker(this);
}
