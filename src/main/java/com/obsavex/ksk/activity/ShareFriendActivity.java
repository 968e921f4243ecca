/*
 * Drives the invite-friends screen. On start it fetches the share configuration, which sets the
 * invite type, share texts and poster data, and then picks user or union endpoints for the summary
 * figures and a paged record list. The radio group switches between the income and invite-count
 * views, resetting paging and reloading from the first page, while the refresh layout's load-more
 * hook appends further pages keyed by the last row's request id. Records become dated section rows
 * before reaching the adapter, and a header is hidden when its date continues the previous page. A
 * share dialog posts a link through the share SDK or saves a poster after a permission check, and
 * an export popup lists ranges read from app config and posts the chosen one, copying any returned
 * download URL to the clipboard.
 */
package com.obsavex.ksk.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.RefreshLayoutRef;
import cn.obsavex.kskhx.OnLoadMoreListener;

import com.common.sns.bean.BaseBean;
import com.common.sns.view.MediumBoldTextView;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ExportRangeAdapter;
import com.obsavex.ksk.adapter.ShareRecordAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BaseListBean;
import com.obsavex.ksk.bean.ListBean;
import com.obsavex.ksk.bean.ShareConfigBean;
import com.obsavex.ksk.bean.ShareFriendBean;
import com.obsavex.ksk.bean.ShareInfoBean;
import com.obsavex.ksk.bean.ShareItemSectionBean;
import com.obsavex.ksk.bean.ShareitemBean;
import com.obsavex.ksk.popup.ShareFriendRulePopup;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.ClipboardUtils;
import com.obsavex.ksk.utils.CallPermissionHelper;
import com.obsavex.ksk.utils.ImageSaveUtils;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.ShareDialogV2;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFriendActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.iv_export)
    ImageView iv_export;
    @BindView(R.id.rl_qm)
    RecyclerView rlQm;
    @BindView(R.id.iv_rules)
    ImageView iv_rules;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    @BindView(R.id.tv_qm_scale)
    TextView tvQmScale;
    @BindView(R.id.tv_qm_scale_msg)
    TextView tvQmScaleMsg;
    @BindView(R.id.tv_qm_money)
    TextView tvQmMoney;
    @BindView(R.id.tv_qm_money_msg)
    TextView tvQmMoneyMsg;

    @BindView(R.id.tv_my_money)
    TextView tvMyMoney;
    @BindView(R.id.tv_my_money_tip)
    MediumBoldTextView tvMyMoneyTip;
    @BindView(R.id.tv_my_nums)
    TextView tvMyNums;
    @BindView(R.id.tv_nums_today)
    TextView tvNumsToday;
    @BindView(R.id.tv_nums_yesterday)
    TextView tvNumsYesterday;
    @BindView(R.id.tv_nums_sum)
    TextView tvNumsSum;

    @BindView(R.id.tv_qm_scale_max)
    TextView tvQmScaleMax;
    @BindView(R.id.tv_qm_scale_msg_max)
    TextView tvQmScaleMsgMax;
    @BindView(R.id.tv_qm_scale_tip_max)
    MediumBoldTextView tvQmScaleTipMax;
    @BindView(R.id.tv_qm_money_tip)
    MediumBoldTextView tvQmMoneyTip;
    @BindView(R.id.tv_qm_scale_tip)
    MediumBoldTextView tvQmScaleTip;


    @BindView(R.id.rb_money)
    RadioButton rbMoney;
    @BindView(R.id.rb_num)
    RadioButton rbNum;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.lnly_money)
    LinearLayout lnlyMoney;
    @BindView(R.id.lnly_nums)
    LinearLayout lnlyNums;

    @BindView(R.id.ll_tip)
    LinearLayout llTip;
    @BindView(R.id.imgV_tip)
    ImageView imgVTip;
    @BindView(R.id.rlly_detail_top)
    RelativeLayout rllyDetailTop;
    @BindView(R.id.tv_top)
    View tvTop;
    @BindView(R.id.rl_qm_bottom)
    RelativeLayout rlQmBottom;
    @BindView(R.id.rl_qm_top)
    RelativeLayout rlQmTop;
    @BindView(R.id.tv_qm_go)
    TextView tvQmGo;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;

    @BindView(R.id.ll_my_money)
    LinearLayout llMyMoney;
    @BindView(R.id.ll_my_muns)
    LinearLayout llMyMuns;
    @BindView(R.id.ll_nuns_today)
    LinearLayout llNunsToday;
    @BindView(R.id.ll_nuns_yesterday)
    LinearLayout llNunsYesterday;
    @BindView(R.id.ll_nuns_sum)
    LinearLayout llNunsSum;

    @BindView(R.id.ll_qm_scale)
    LinearLayout llQmScale;
    @BindView(R.id.ll_qm_money)
    LinearLayout llQmMoney;

    /**
     * Built lazily on the first showShareDialog call and reused afterwards, so poster fields read
     * at that moment are the ones the dialog keeps.
     */
    private ShareDialogV2 shareDialog;
    private String shareTitle = "一对一私密视频聊天，探索爱的真谛。";
    private String shareSubTitle = "美聊-比某陌还好玩的社交APP！";
    /**
     * The default link is built from the stored user_uid when the activity is constructed; a
     * successful config response overwrites it with the config's domain. It is also the text
     * copied when the "more" target is chosen.
     */
    private String shareUrl = "http://web.share.example/channel/22/?channel=" + UserPrefs.getInstance().getString("user_uid", "");
    private String shareLogo = "http://cdn.share.example/user-dir/p4Q5R54itM.png";

    private ShareRecordAdapter recordAdapter;

    /**
     * Stays "0" until the config response arrives. "1" selects the user endpoints, points wording
     * and the exchange screen; any other value selects the union endpoints and commission wording;
     * "2" alone sends the money tap to card binding.
     */
    private String inviteType = "0"; // 1:用户
    /**
     * Create date of the last row of the page held before the current response; it is cleared on
     * refresh and read by buildSections to hide a header that continues across pages.
     */
    private String lastCreateDate;

    private String tabType = "0";// 0：收益 1：邀请人数

    private String posterBg;
    private String posterTitle;
    private String posterSubtitle;
    private String posterDomain;

    /**
     * Holds only the most recently received page, because each response replaces it; the adapter
     * holds the accumulated rows.
     */
    private List<ShareitemBean> shareItems = new ArrayList<ShareitemBean>();

    private String shareRule;

    private Handler handler = new Handler();

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.log("plat", "platform" + platform);
            ToastUtils.show(ShareFriendActivity.this, platform + " 分享成功啦");

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.show(ShareFriendActivity.this, platform + " 分享失败啦");
            Logger.log("throw", "throw:" + t.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * True at start and after every tab change, so the next request starts from request id "0";
     * loadMore sets it to false and only the tab listener sets it back.
     */
    private boolean isRefresh = true;
    /**
     * Paging cursor sent as _request_id when isRefresh is false; it is advanced in
     * handleListResponse only by a full page.
     */
    private String lastRequestId = "0";
    /**
     * Sent as _rows. A response shorter than this is taken as the last page and turns load-more
     * off.
     */
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        super.initView();
        backImg.setOnClickListener(this);
        tvQmGo.setOnClickListener(this);

        llMyMuns.setOnClickListener(this);
        llMyMoney.setOnClickListener(this);

        llNunsToday.setOnClickListener(this);
        llNunsYesterday.setOnClickListener(this);
        llNunsSum.setOnClickListener(this);

        iv_rules.setOnClickListener(this);

        // Created once here and reused by showExportPopup, which replaces its content view on each
        // show.
        exportPopup = new PopupWindow(this);


        // The request is asynchronous. Its success handler calls recordAdapter, which
        // initRecordList creates on the next line, and it starts the first list and summary loads
        // once inviteType is known.
        loadShareConfig();
        initRecordList();


        // tabType is still "0" here, so the income panel is shown and the count panel hidden.
        switchTab(tabType);
        startGoPulseAnimation();

        // On a tab change, load-more is re-enabled because an earlier short page may have disabled
        // it. isRefresh is set so the list reloads from request id "0" and replaces the adapter's
        // rows, and the endpoint is chosen by tab and inviteType.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                swipeLayout.setEnableLoadMore(true);
                isRefresh = true;
                if (rbMoney.isChecked()) {
                    tabType = "0";
                    if ("1".equals(inviteType)) {
                        loadUserIncomeList();
                    } else {
                        loadUnionIncomeList();
                    }
                } else if (rbNum.isChecked()) {
                    tabType = "1";
                    if ("1".equals(inviteType)) {
                        loadUserInviteList();
                    } else {
                        loadUnionInviteList();
                    }
                }
                switchTab(tabType);


            }
        });
        iv_export.setOnClickListener(view -> onExportClick(view));

    }
    private void onExportClick(View view) {
        showExportPopup();
    }
    public void switchTab(String type) {
        if ("0".equals(type)) {
            lnlyMoney.setVisibility(View.VISIBLE);
            lnlyNums.setVisibility(View.GONE);
        } else {
            lnlyMoney.setVisibility(View.GONE);
            lnlyNums.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动邀请立即脉动动画
     */
    public void startGoPulseAnimation() {
        // Each axis runs through the keyframes 1, 1.1, 1.1, 1 over 800 ms. Over four values the
        // middle stretch holds the enlarged size, so the button grows, pauses, then shrinks.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvQmGo, "scaleX", 1f, 1.1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvQmGo, "scaleY", 1f, 1.1f, 1.1f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 结束后重新开始，循环播放
                if (!isDestroyed()) {
                    // Restarting from onAnimationEnd loops the pulse indefinitely; the isDestroyed
                    // check ends the loop once the activity is gone.
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:// 返回
                this.finish();
                break;
            case R.id.tv_qm_go:// 立即邀请
                showShareDialog();
                break;

            case R.id.iv_rules:// 规则
                new XPopup.Builder(this)
                        .dismissOnBackPressed(true).dismissOnTouchOutside(false)
                        .asCustom(new ShareFriendRulePopup(this, shareRule))
                        .show();

                break;
            case R.id.ll_my_money:// 提现
                // Only type "2" opens card binding. Type "1" and any other value open the exchange
                // screen with the invite type and an EnterType of "1".
                if ("2".equals(inviteType)) {// 跳转绑卡
                    Intent intent = new Intent(this, WithdrawCrashBindCardV2Activity.class);
                    startActivity(intent);
                } else {// 兑换
                    Intent intent = new Intent(this, IntegralDhActivity.class);
                    intent.putExtra("UserType", inviteType);
                    intent.putExtra("EnterType", "1");
                    startActivity(intent);
                    // Passing 0 for both resources suppresses the transition animation for this
                    // screen change.
                    overridePendingTransition(0, 0);
                }

                break;

        }
    }

    private void showShareDialog() {
        // The dialog and its listeners are created only on the first call. Later calls just show
        // it again, so config data loaded after that first call does not reach the poster.
        if (shareDialog == null) {
            shareDialog = new ShareDialogV2(this, posterTitle, posterSubtitle, posterBg, posterDomain);
            shareDialog.setOnShareMediaSelectListener(new ShareDialogV2.OnShareMediaSelectListener() {
                @Override
                public void onSelect(SHARE_MEDIA media) {
                    // Sharing waits for the permission helper's grant. On denial nothing happens
                    // and the dialog stays open.
                    new CallPermissionHelper(ShareFriendActivity.this).requestPermission(new CallPermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The dialog is dismissed only after the share is started, and only on
                            // the granted path.
                            shareTo(media);
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            });
            shareDialog.setOnShareViewClickListener(new ShareDialogV2.OnShareViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    new CallPermissionHelper(ShareFriendActivity.this).requestPermission(new CallPermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // The dialog passes back the poster view it wants saved; that view is
                            // written out as an image through ImageSaveUtils.
                            ImageSaveUtils.saveView(view, ShareFriendActivity.this);
                            ToastUtils.show(ShareFriendActivity.this, "保存成功!");
                        }

                        @Override
                        public void onDenied() {

                        }
                    });
                }
            });
        }
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    private void shareTo(SHARE_MEDIA media) {
        // The "more" target does not go through the share SDK; it copies the link to the clipboard
        // and returns.
        if (media == SHARE_MEDIA.MORE) {
            ClipboardUtils.copy(this, shareUrl);
            ToastUtils.show(this, "已复制到剪切板");
            return;
        }
        // The link card carries the config title, subtitle as description and the logo URL as its
        // thumbnail. The outcome is reported to umShareListener, which toasts success or failure.
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        UMImage image = new UMImage(this, shareLogo);
        image.setThumb(new UMImage(this, shareLogo));
        umWeb.setThumb(image);
        umWeb.setDescription(shareSubTitle);

        new ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(media)
                .setCallback(umShareListener)
                .share();
    }

    private void initRecordList() {
        // The adapter starts with no data; rows arrive later through setNewData on refresh and
        // addData on load-more.
        recordAdapter = new ShareRecordAdapter(null);
        rlQm.setLayoutManager(new LinearLayoutManager(this));
        rlQm.setAdapter(recordAdapter);

        //加载更多监听
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayoutRef refreshlayout) {
                loadMore();
            }
        });
    }

    private void loadShareConfig() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<ShareConfigBean>>() {
                }.getType();
                BaseBean<ShareConfigBean> baseBean = (BaseBean<ShareConfigBean>) jsonParser.fromJson((String) t, type);
                // A response code other than "0" is ignored without a message, leaving the default
                // share texts, inviteType "0" and no list load.
                if ("0".equals(baseBean.getCode())) {
                    ShareConfigBean configBean = baseBean.getData();
                    shareTitle = configBean.getTitle();
                    shareSubTitle = configBean.getSub_title();
                    shareUrl = configBean.getDomain();
                    shareLogo = configBean.getLogo();
                    inviteType = configBean.getInvite_type();
                    posterBg = configBean.getPoster_bg();
                    posterSubtitle = configBean.getPoster_subtitle();
                    posterTitle = configBean.getPoster_title();
                    posterDomain = configBean.getDomain();

                    shareRule = configBean.getShare_rule();

                    // The ratio value is shown with a "%" appended, e.g. a ratio of 10 displays as
                    // "10%".
                    tvQmScale.setText(configBean.getInvite_ratio() + "%");// 获得佣金比例
                    tvQmScaleMsg.setText(configBean.getInvite_ratio_desc());

                    tvQmScaleMax.setText(configBean.getInvite_anchor_ratio() + "%");//  成为主播(最高)
                    tvQmScaleMsgMax.setText(configBean.getInvite_anchor_ratio_desc());
                    tvQmScaleTipMax.setText(configBean.getInvite_anchor_ratio_note());

                    tvQmMoney.setText(configBean.getWithdraw_limit());
                    tvQmMoneyMsg.setText(configBean.getWithdraw_limit_desc());
                    // The adapter gets the invite type before any rows arrive, because the first
                    // list request starts just below.
                    recordAdapter.setInviteType(inviteType);
                    // Type "1" loads the user summary and income list and labels the money card as
                    // earnings; every other type uses the union endpoints and labels it for card
                    // binding.
                    if ("1".equals(inviteType)) {

                        loadUserInviteInfo();
                        loadUserIncomeList();
                        tvMyMoneyTip.setText("我的收益");

                    } else {
                        loadUnionInviteInfo();
                        loadUnionIncomeList();
                        tvMyMoneyTip.setText("绑定银行卡");
                    }

                }
            }

            @Override
            public void onFail(Object t) {
                ToastUtils.show(ShareFriendActivity.this, R.string.network_error);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // A GET with no parameters; the HttpClient callback drives everything that follows.
        HttpClient.getInstance().request(callback, "get", params, "api/Home.Share/getInfoV2");
    }

    public void loadUserInviteInfo() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                // The raw response is logged before parsing.
                Log.e("ShareFriend", "userResutl:" + t);
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<ShareInfoBean>>() {
                }.getType();
                BaseBean<ShareInfoBean> baseBean = (BaseBean<ShareInfoBean>) jsonParser.fromJson((String) t, type);
                // Only a "0" code updates the summary; other codes and network failures leave the
                // previous figures on screen.
                if ("0".equals(baseBean.getCode())) {
                    ShareInfoBean shareInfoBean = baseBean.getData();
                    bindInviteInfo(shareInfoBean);
                }
            }

            @Override
            public void onFail(Object t) {
            }
        };

        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(callback, "get", params, "api/Home.Share/getUserInviteInfo");
    }

    public void loadUnionInviteInfo() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<ShareInfoBean>>() {
                }.getType();
                BaseBean<ShareInfoBean> baseBean = (BaseBean<ShareInfoBean>) jsonParser.fromJson((String) t, type);
                if ("0".equals(baseBean.getCode())) {
                    ShareInfoBean shareInfoBean = baseBean.getData();
                    bindInviteInfo(shareInfoBean);
                }
            }

            @Override
            public void onFail(Object t) {

            }
        };

        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(callback, "get", params, "api/Home.Share/getUnionInviteInfo");
    }

    /**
     * 绑定邀请数据
     *
     * @param dataBean
     */
    public void bindInviteInfo(ShareInfoBean dataBean) {
        // invite_num feeds both the headline count and the total in the breakdown row.
        tvMyNums.setText(dataBean.getInvite_num() + "人");

        // Points are shown for invite type "1" and commission for all others, matching the wording
        // chosen in loadShareConfig.
        if(inviteType.equals("1")) {// 用户:积分
            tvMyMoney.setText(dataBean.getShare_points() + "积分");
        } else {// 其他:佣金
            tvMyMoney.setText(dataBean.getShare_commission() + "元");
        }

        tvNumsToday.setText(dataBean.getToday_invite() + "人");
        tvNumsYesterday.setText(dataBean.getYesterday_invite() + "人");
        tvNumsSum.setText(dataBean.getInvite_num() + "人");


        // With a day total of 5 this yields "24小时内有 5 人获得了邀请奖励\n快去邀请好友吧", and countText " 5 "
        // matches the padded number inside it.
        String sourceText = "24小时内有 " + dataBean.getDay_invite_total() + " 人获得了邀请奖励\n快去邀请好友吧";
        String countText = " " + dataBean.getDay_invite_total() + " ";
        // indexOf finds "邀请好友" on the second line, because the first line contains "邀请" but not
        // the full four-character phrase. For a total of 5, countStart is 6, the space just after
        // "有".
        int inviteStart = sourceText.indexOf("邀请好友");
        int countStart = sourceText.indexOf(countText);

        SpannableString spannableString = new SpannableString(sourceText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FA5078));
        // The 4 is the length of "邀请好友"; the color, underline and click spans all cover exactly
        // those characters.
        spannableString.setSpan(colorSpan, inviteStart, inviteStart + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);// 邀请好友

        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, inviteStart, inviteStart + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 下划线

        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FA5078));
        // The count span includes the padding spaces around the number, so its length is the
        // number's digits plus two.
        spannableString.setSpan(countColorSpan, countStart, countStart + countText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 人数

        ClickableSpan inviteClickSpan = new ClickableSpan() {// 设置文本点击事件
            @Override
            public void onClick(View widget) {
                showShareDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 解决点击事件由色改变

                ds.setUnderlineText(true); // 设置下划线文件
            }
        };// 邀请好友
        spannableString.setSpan(inviteClickSpan, inviteStart, inviteStart + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops the text view from painting a background over the phrase
        // while it is pressed.
        tvEmptyTip.setHighlightColor(Color.TRANSPARENT);
        // 为了实现点击超链接就必须实现如下操作
        // 设置点击响应为LinkMovementMethod
        tvEmptyTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvEmptyTip.setText(spannableString);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(this);
            handler = null;
        }
    }

    public void loadUserIncomeList() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                // The load-more footer is finished on both success and failure so it never stays
                // spinning.
                swipeLayout.finishLoadMore();
                handleListResponse((String) t);
            }

            @Override
            public void onFail(Object t) {
                swipeLayout.finishLoadMore();
            }
        };

        // The parameters reflect isRefresh at the moment of the call, so the same method serves
        // both the first page and later pages.
        HashMap<String, String> params = buildListParams();
        HttpClient.getInstance().request(callback, "get", params, "api/Home.Share/getUserIncomeList");
    }

    public void loadUnionIncomeList() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                swipeLayout.finishLoadMore();
                handleListResponse((String) t);
            }

            @Override
            public void onFail(Object t) {
                swipeLayout.finishLoadMore();
            }
        };


        HashMap<String, String> params = buildListParams();
        HttpClient.getInstance().request(callback, "get", params, "api/Home.Share/getUnionIncomeList");
    }

    public void loadUserInviteList() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                swipeLayout.finishLoadMore();
                handleListResponse((String) t);

            }

            @Override
            public void onFail(Object t) {
                swipeLayout.finishLoadMore();
            }
        };


        HashMap<String, String> params = buildListParams();
        HttpClient.getInstance().request(callback, "get", params, "api/Home.Share/getUserInviteList");
    }

    public void loadUnionInviteList() {
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                swipeLayout.finishLoadMore();
                handleListResponse((String) t);

            }

            @Override
            public void onFail(Object t) {
                swipeLayout.finishLoadMore();
            }
        };


        HashMap<String, String> params = buildListParams();
        HttpClient.getInstance().request(callback, "get", params, "api/Home.Share/getUnionInviteList");
    }

    /**
     * On refresh this gives _request_id "0" and _rows "20"; after a full page it gives the last
     * row's request id and "20".
     */
    private HashMap<String, String> buildListParams() {
        HashMap<String, String> params = new HashMap<>();
        if (isRefresh) {
            params.put("_request_id", "0");
        } else {
            params.put("_request_id", lastRequestId);
        }
        params.put("_rows", String.valueOf(pageSize));
        return params;
    }

    public void handleListResponse(String result) {

        // The tab type is pushed to the adapter before rows are built so they render for the view
        // that requested them.
        recordAdapter.setTabType(tabType);
        BaseListBean<ShareitemBean> listBaseBean = new JsonParser().fromJson(result,
                new TypeToken<BaseListBean<ShareitemBean>>() {
                }.getType());

        if ("0".equals(listBaseBean.getCode())) {
            ListBean<ShareitemBean> listBean = listBaseBean.getData();
            // This captures the last date of the page currently held before shareItems is
            // replaced, because buildSections compares against it to hide a repeated date header.
            // A refreshed list starts anew, so it has no previous page.
            if (isRefresh) {
                lastCreateDate = null;
            } else if (shareItems.size() > 0) {
                lastCreateDate = shareItems.get(shareItems.size() - 1).getCreate_date();
            }
            // The received page replaces the previous one here, which is why lastCreateDate had to
            // be taken just above.
            shareItems = listBean.getList();


            if (isRefresh) {
                // A refresh replaces all adapter rows, and the tip text is shown only when the
                // first page is empty or null; later pages are appended and leave the tip alone.
                recordAdapter.setNewData(buildSections(shareItems));
                if (shareItems != null && shareItems.size() > 0) {
                    tvEmptyTip.setVisibility(View.GONE);
                } else {
                    tvEmptyTip.setVisibility(View.VISIBLE);
                }
            } else {
                recordAdapter.addData(buildSections(shareItems));
            }

            // Only a full page of pageSize rows advances lastRequestId to its last item's request
            // id. A shorter page, or none, leaves the cursor where it was.
            if (shareItems == null || shareItems.size() < pageSize) {
                // Load-more stays off until the next tab change re-enables it.
                swipeLayout.setEnableLoadMore(false);
            } else {
                lastRequestId = shareItems.get(shareItems.size() - 1).getRequest_id();
            }

        } else {
            // A non-"0" code shows the server's message, and the current rows and cursor are left
            // as they were.
            ToastUtils.show(this, listBaseBean.getMsg());
        }

    }

    private List<ShareItemSectionBean> buildSections(List<ShareitemBean> customers) {
        // A null or empty page yields no sections, so an empty load-more adds nothing.
        if (customers == null || customers.size() == 0) {
            return new ArrayList<>();
        }
        List<ShareItemSectionBean> sections = new ArrayList<>();
        // Starts empty so the first date of a fresh list always gets a visible header.
        String previousDate = "";
        for (int i = 0; i < customers.size(); i++) {
            String itemDate = customers.get(i).getCreate_date();
            // Header text is the date, a comma, then the day's points for type "1" or the day's
            // commission otherwise.
            String header = itemDate + "," + (inviteType.equals("1") ? customers.get(i).getDay_points() : customers.get(i).getDay_commssion());
            if (TextUtils.equals(itemDate, lastCreateDate)) {// 与上一页最后一条日期相同时，日期头隐藏
                // Every row whose date equals the previous page's last date gets its own hidden
                // header entry. For a previous page ending on D1 and a new page D1, D1, D2, the
                // result is hidden, row, hidden, row, header "D2,…", row.
                sections.add(new ShareItemSectionBean(true, "date_false, gone"));
                previousDate = itemDate;
            } else {
                // Consecutive rows with the same date share one visible header; a new header is
                // added only when the date changes.
                if (!TextUtils.equals(previousDate, itemDate)) {
                    ShareItemSectionBean section = new ShareItemSectionBean(true, header);
                    sections.add(section);
                    previousDate = itemDate;
                }
            }
            sections.add(new ShareItemSectionBean(customers.get(i)));
        }
        return sections;
    }

    private void loadMore() {
        // Marks the request as a continuation so buildListParams sends lastRequestId and the
        // response is appended.
        isRefresh = false;
        if ("0".equals(tabType)) {// 收益
            if ("1".equals(inviteType)) {// 用户
                loadUserIncomeList();
            } else {
                loadUnionIncomeList();
            }
        } else {// 人数
            if ("1".equals(inviteType)) {// 用户
                loadUserInviteList();
            } else {
                loadUnionInviteList();
            }
        }
    }



    private PopupWindow exportPopup;

    ExportRangeAdapter exportAdapter;

    // 导出范围每次递增的步长
    private int rangeStep = 1;


    /**
     * 弹出显示导出列表。
     *
     */
    private void showExportPopup() {
        // The window is dimmed to half opacity while the popup is open; the dismiss listener below
        // restores it.
        ShareFriendActivity.this.setWindowAlpha(0.5f);
        // A new content view is inflated on every show, so the list and its adapter are rebuilt
        // each time.
        exportPopup.setContentView(LayoutInflater.from(this).inflate(R.layout.popup_share, null));
        exportPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        exportPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        exportPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exportPopup.setFocusable(true);
        exportPopup.setTouchable(true);
        exportPopup.setOutsideTouchable(true);
        // The popup drops below the export icon, shifted 100 px to the right.
        exportPopup.showAsDropDown(iv_export, 100, 0);
        // Any dismissal, whether a tap outside, back or after an export, restores full window
        // opacity.
        exportPopup.setOnDismissListener(() -> resetWindowAlpha());
        RecyclerView recyclerView = exportPopup.getContentView().findViewById(R.id.recyclerView);
        // The stored value is read as "min-max" integers. When it is empty or has no dash, the
        // popup opens with an empty list.
        String rangeData = AppConfig.getInstance().getString("user_share_export_range_data", "");
        if (!TextUtils.isEmpty(rangeData)) {
            if(rangeData.contains("-")) {
                String[] rangeParts = rangeData.split("-");
                String minData = rangeParts[0];
                String maxData = rangeParts[1];
                int minDataValue = Integer.parseInt(minData);
                int maxDataValue = Integer.parseInt(maxData);
                List<String> dataList = new ArrayList<>();
                dataList.add(String.valueOf(minDataValue));
                // This expands "min-max" into steps of rangeStep, clamping the last step to max. "3-10"
                // with rangeStep 1 gives 3,4,…,10; with rangeStep 3 it would give 3,6,9,10. When min is not
                // below max, only min is listed.
                while (minDataValue < maxDataValue) {
                    minDataValue += rangeStep;
                    if (minDataValue > maxDataValue) { // 超过最大值时取最大值
                        minDataValue = maxDataValue;
                    }
                    dataList.add(String.valueOf(minDataValue));
                }
                showExportRange(recyclerView, dataList);
            }
        }
    }

    /**
     * 重置窗口透明度
     */
    private void resetWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    private void showExportRange(RecyclerView recyclerView,List<String> dataList) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        exportAdapter = new ExportRangeAdapter();
        exportAdapter.setNewData(dataList);
        exportAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(exportAdapter);
        exportAdapter.setOnItemClickListener((BaseRecyclerAdapter adapter, View view, int position) -> {
            String val = adapter.getData().get(position).toString();
            submitExport(val);
        });
    }

    /**
     * 提交导出
     */
    private void submitExport(String type) {
        HashMap<String, String> params = new HashMap<>();
        // The selected range value, such as "5", is sent as the type parameter.
        params.put("type", type);

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                // Dismissing here triggers the dismiss listener, which restores window opacity.
                exportPopup.dismiss();
                hideLoading();
                JsonParser jsonParser = new JsonParser();
                Type type = new TypeToken<BaseBean<ShareFriendBean>>() {
                }.getType();
                BaseBean<ShareFriendBean> baseBean = (BaseBean<ShareFriendBean>) jsonParser.fromJson((String) t, type);
                if ("0".equals(baseBean.getCode())) {
                    ShareFriendBean data = baseBean.getData();
                   // Only a non-empty URL is copied and announced; a success with no URL closes
                   // the popup without a message.
                   if(!TextUtils.isEmpty(data.getUrl())){
                       ClipboardUtils.copy(ShareFriendActivity.this, data.getUrl());
                       ToastUtils.show(ShareFriendActivity.this, "已复制到剪切板,请到浏览器下载");
                   }

                } else {
                    ToastUtils.show(ShareFriendActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object t) {
                hideLoading();
                exportPopup.dismiss();
            }
        };
        // A POST carrying only the chosen range value.
        HttpClient.getInstance().request(callback, "post", params, "api/home.share/addExport");
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window, so 0.5 dims everything behind the popup
        // and 1.0 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
