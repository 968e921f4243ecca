package com.obsavex.ksk.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.BlurTransformation;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.ImageTransformation;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.UserPrefs;
import com.common.sns.bean.BaseBean;
import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BurnAfterReadBean;
import com.obsavex.ksk.bean.ChargePackageBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.bean.UnReadMsgUpdateEvent;
import com.obsavex.ksk.bean.UserInfoBean;
import com.obsavex.ksk.bean.socket_bean.PictureBurnSocketBean;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.InputPanelHelper;
import com.obsavex.ksk.utils.KeyboardWatcher;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.view.ChargeDialog;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.ViewAnimator;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chat screen with one user, given by toUid. It loads that user's profile and heat and follow
 * state, and keeps a charge dialog for top-ups. It also handles burn-after-read updates pushed
 * through EventBus.
 */
public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {

    @BindView(R.id.friend_chat_cyy_rl)
    RelativeLayout friendChatCyyRl;
    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;

    @BindView(R.id.friend_chat_emoji_rv)
    EmojiBoard friendChatEmjRv;
    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.img_chat_anchor_head)
    CircleImageView img_chat_anchor_head;
    @BindView(R.id.img_chat_user_head)
    CircleImageView img_chat_user_head;
    @BindView(R.id.rlly_follow)
    RelativeLayout rllyFollow;
    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;
    private boolean isVoiceMode;
    public ChargeHelper chargeHelper;
    @BindView(R.id.imgV_follow)
    ImageView ivFollow;
    ImageView followImage;
    RecyclerView albumRecyclerView;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_send)
    TextView ivSend;
    private InputPanelHelper chatInputHelper;

    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;

    @BindView(R.id.tv_chat_intimacy)
    TextView tv_chat_intimacy;

    TextView tvTitle;
    TextView tvNickname;
    TextView divorceText;
    TextView cardProfessionText;
    TextView cardAgeText;
    TextView cardHeightText;

    ImageView authBodyImage;
    ImageView authNameImage;
    LinearLayout llBottomBar;

    private final MessageDispatcher handler = new MessageDispatcher(this);
    JsonParser gson = new JsonParser();
    String toUid = "";

    ChatAdapter chatAdapter;
    ArrayList<String> imageList = null;


    // 聊天上下文数据
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    // 为 true 时禁用输入区域
    boolean isContactEstablished = false;
    private UserInfoBean userInfo;
    private ChargeDialog chargeDialog;
    private ChargePackageBean chargePackage;
    private String userType;
    private int unreadCount;
    private boolean isFollowing;
    private boolean isBlacklisted;
    // 页面处于前台时为 true
    boolean followed = false;
    // 判断 软键盘弹出 是否自动刷新了聊天列表
    boolean autoScrollPending = false;
    boolean stateFlag = false;


    /**
     * Fills the profile header, avatars, background, heat, auth badges and follow entry for toUid.
     * loadNotices is chained after this request.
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
                // Any code other than "0" leaves the screen unchanged and skips loadNotices. A
                // network failure still calls loadNotices.
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean data = baseBean.getData();
                    userInfo = data;
                    isBlacklisted = "1".equals(data.getRelation_black());
                    isFollowing = "1".equals(data.getRelation_attention());
                    ImageLoader.with(FriendChatActivity.this).load(data.getAvatar()).into(img_chat_anchor_head);
                    String avatar = UserPrefs.getInstance().getString("user_avator", "");
                    ImageLoader.with(FriendChatActivity.this).load(avatar).into(img_chat_user_head);

                    ImageLoader.with(FriendChatActivity.this).load(data.getAvatar())
                            .transform(new ImageTransformation[]{new BlurTransformation(FriendChatActivity.this, 10, 2)})
                            .duration(500)
                            .into(iv_bg);

                    // A heat of exactly "0" gets the zero icon and white text. Any other value is
                    // shown in red with a degree suffix, so "37" becomes "37℃".
                    if (TextUtils.equals(data.getHeat(), "0")) {
                        img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_zero_intimacy);
                        tv_chat_intimacy.setText("0℃");
                        tv_chat_intimacy.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        tv_chat_intimacy.setTextColor(getResources().getColor(R.color.color_F75855));
                        img_head_intimacy.setImageResource(R.mipmap.icon_chat_head_intimacy);
                        tv_chat_intimacy.setText(data.getHeat() + "℃");
                    }
                    // An empty auth field leaves the icon as it is. Only "1" counts as verified;
                    // any other non-empty value shows the unverified icon.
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

                        // The follow entry is shown only for users not yet followed. In that case
                        // message 2 is queued on the handler to fire after 6000 ms.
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

                        // The tag bar is hidden only when all three fields are empty. Each tag
                        // appears only on an exact text match, so a field holding some other text
                        // can leave the bar visible with no tag showing.
                        if (TextUtils.isEmpty(accept_appointment) && TextUtils.isEmpty(premarital_cohabitation) && TextUtils.isEmpty(dating)) {
                            llBottomBar.setVisibility(View.GONE);
                        } else {
                            llBottomBar.setVisibility(View.VISIBLE);
                            tvTitle.setVisibility("接受".equals(accept_appointment) ? View.VISIBLE : View.GONE);
                            tvNickname.setVisibility("接受".equals(premarital_cohabitation) ? View.VISIBLE : View.GONE);
                            divorceText.setVisibility("离异".equals(dating) ? View.VISIBLE : View.GONE);
                        }

                        initAlbumList();
                        loadAlbumList();
                    }

                    // The next arrow is shown only when there are at least two images. A non-null
                    // list with one image or none leaves the arrow's visibility untouched.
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

    private HashMap<String, String> buildUserInfoParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Opens the top-up dialog. If no package has been loaded yet, it fetches one first and the
     * dialog opens when the fetch returns.
     */
    public void showChargeDialog() {
        // This flag is set before any fetch, so the loadChargePackage callback knows to open the
        // dialog once the package arrives. It is cleared only after the dialog has been shown.
        isVoiceMode = true;
        ChargePackageBean data = chargePackage;
        if (data == null) {
            loadChargePackage();
        } else {
            // The dialog is built once and reused. It keeps the package it was first built with,
            // even if a later fetch replaces chargePackage.
            if (chargeDialog == null) {
                chargeDialog = new ChargeDialog(FriendChatActivity.this, data);
            }
            chargeDialog.show();
            isVoiceMode = false;
        }
    }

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
                    // The coin balance is written to prefs before chargeHelper.refresh, which runs
                    // after that write.
                    UserPrefs.getInstance().putString("coinNum", chargePackage.getCoin());
                    chargeHelper.refresh();

                    // A dialog is opened here only when showChargeDialog asked for it and none
                    // exists yet. A refresh from onResume alone never opens one.
                    if (isVoiceMode && chargeDialog == null) {
                        chargeDialog = new ChargeDialog(FriendChatActivity.this, chargePackage);
                        chargeDialog.show();
                        isVoiceMode = false;
                    }

                }
            }

            @Override
            public void onFail(Object error) {
            }

        }, "post", params, "api/Wallet.Recharge/package_pd");
    }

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

    @Override
    protected void onResume() {
        super.onResume();
        followed = true;
        // Users of type "1" reload the package on every resume, so the cached package and the
        // stored coin balance follow external top-ups.
        if ("1".equals(userType)) {
            loadChargePackage();
        }
        // The novice guide flag is true only while this screen is in the foreground; onPause sets
        // it back to false.
        AppConfig.getInstance().putBoolean("is_guide_home_novice", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        followed = false;
        AppConfig.getInstance().putBoolean("is_guide_home_novice", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private void watchKeyboardVisibility() {
        KeyboardWatcher.watch(this, new KeyboardWatcher.KeyboardStateListener() {
            @Override
            public void onKeyboardShown(int height) {
                autoScrollPending = true;
                // Scrolling to one past the list size takes the view to the last item, so the
                // newest message stays above the keyboard.
                friendChatRv.smoothScrollToPosition(messageList.size() + 1);
                chatAdapter.notifyDataSetChanged();
                // The emoji board, the phrase panel and their helper states are closed, so the
                // keyboard is the only panel open.
                friendChatEmjRv.setVisibility(View.GONE);
                friendChatCyyRl.setVisibility(View.GONE);
                chatInputHelper.setEmojiVisible(false);
                chatInputHelper.setMenuVisible(false);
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

    private void updateInputState() {
        Logger.log("davi", "isWaitManRelay " + isContactEstablished);
        // Both focusable and focusableInTouchMode are turned off so that a tap cannot bring up the
        // keyboard. The hint changes to explain why typing is blocked.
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
     * This runs on the main thread because it changes adapter data and calls notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pictureBurn(PictureBurnSocketBean pictureBurnSocketBean) {
        Logger.log("davi", "pictureBurnSocketBean " + pictureBurnSocketBean);
        // The payload of every message is sent through JSON and back so its info can be read as a
        // BurnAfterReadBean. The rebuilt bean is then stored into the original message's data, so
        // the adapter sees the change.
        for (int i = 0; i < messageList.size(); i++) {
            MyCustomeChatBean myCustomeChatBean = messageList.get(i);
            MyCustomeChatBean.MessageInfo data1 = myCustomeChatBean.getData();
            Type type = new TypeToken<MyCustomeChatBean.MessageInfo<BurnAfterReadBean>>() {
            }.getType();
            MyCustomeChatBean.MessageInfo messageInfo = (MyCustomeChatBean.MessageInfo) gson.fromJson(gson.toJson(data1), type);
            int itemType = myCustomeChatBean.getItemType();
            // 阅后即焚消息类型
            if (itemType == 6 || itemType == 16) {
                Logger.log("davi", "pictureBurnSocketBean.getData().getId() " + pictureBurnSocketBean.getData().getId());
                if (pictureBurnSocketBean.getData().getId().equals(myCustomeChatBean.get_request_id())) {
                    BurnAfterReadBean burnAfterReadBean = (BurnAfterReadBean) messageInfo.getInfo();
                    Logger.log("davi", "");
                    Logger.log("davi", "pictureBurnSocketBean.getData().getStatus() " + pictureBurnSocketBean.getData().getStatus());
                    String status = pictureBurnSocketBean.getData().getStatus();
                    burnAfterReadBean.setStatus("1");
                    data1.setInfo(burnAfterReadBean);
                }
                chatAdapter.notifyDataSetChanged();
            }
            if (itemType == 69 || itemType == 79) {
                Logger.log("davi", "pictureBurnSocketBean.getData().getId() " + pictureBurnSocketBean.getData().getId());
                if (pictureBurnSocketBean.getData().getId().equals(myCustomeChatBean.get_request_id())) {
                    BurnAfterReadBean burnAfterReadBean = (BurnAfterReadBean) messageInfo.getInfo();
                    Logger.log("davi", "");
                    Logger.log("davi", "pictureBurnSocketBean.getData().getStatus() " + pictureBurnSocketBean.getData().getStatus());
                    String status = pictureBurnSocketBean.getData().getStatus();
                    burnAfterReadBean.setStatus("1");
                    data1.setInfo(burnAfterReadBean);
                }
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    private void postUnReadMsgUpdate() {
        int readCount = unreadCount;
        UnReadMsgUpdateEvent event = new UnReadMsgUpdateEvent();
        EventBus.getDefault().O00000o(event);
    }

    View.OnClickListener addSayHiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed before the new screen starts, so it is not left open when the
            // user returns.
            oftenLanguagePopup.dismiss();
            startActivity(new Intent(FriendChatActivity.this, AddSayHiAnchorActivity.class));
        }
    };

    /**
     * This defaults to true, so the profile card, album list and tag bar are filled in for every
     * loaded user unless this flag is changed.
     */
    private boolean isAnchorUser = true;
}
