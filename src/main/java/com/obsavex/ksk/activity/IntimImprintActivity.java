/*
 * Shows two users' avatars with their intimacy level, a vertical list of equities and a horizontal
 * strip of levels, loaded from "api/User.info/intimacyLevel" for the user_id passed in the intent.
 * readIntent fills userId and the avatar URLs, initView builds a ChargeHelper bound to the gift
 * views, and initData sets up both adapters before calling loadIntimacy. loadIntimacy parses the
 * reply, copies each level's check state and schedule from the next level, and sums the schedules
 * to offset the tv_d label before filling the adapters. sendIntim starts a charge through the
 * helper and reloads the intimacy data when the helper reports a coin update.
 */
package com.obsavex.ksk.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.EquityAdapter;
import com.obsavex.ksk.adapter.LeverAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.IntimImBean;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.DensityUtils;
import com.obsavex.ksk.view.CircleImageView;
import com.obsavex.ksk.view.GiftItemView;
import com.obsavex.ksk.view.GiftSurfaceView;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class IntimImprintActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerViewLove)
    RecyclerView recyclerViewLove;
    @BindView(R.id.iv_head_left)
    CircleImageView iv_head_left;
    @BindView(R.id.iv_head_right)
    CircleImageView iv_head_right;
    @BindView(R.id.tv_intim)
    TextView tv_intim;
    @BindView(R.id.tv_d)
    TextView tv_d;
    @BindView(R.id.tv_center_hint)
    TextView tv_center_hint;
    private String userId;
    private String meHeader;
    private String otherHeader;
    private String heat;
    private EquityAdapter equityAdapter;
    private List<IntimImBean.EquityListBean> equityList;
    private LeverAdapter leverAdapter;
    private List<IntimImBean.LeverListBean> leverList;


    @BindView(R.id.img_gif)
    ImageView img_gif;
    @BindView(R.id.img_svga)
    SVGAImageView img_svga;
    @BindView(R.id.gift_item)
    GiftItemView giftItemView;
    @BindView(R.id.gift_img)
    GiftSurfaceView imgGift;
    public ChargeHelper sender;




    /**
     * Both callbacks are empty, so the helper's start and end events cause nothing on this screen.
     */
    private ChargeHelper.Listener sendCallback = new ChargeHelper.Listener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onEnd() {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_intim_imprint;
    }

    @Override
    public void initView() {
        super.initView();
        // The helper gets userId as it stands when initView runs, so it depends on readIntent
        // having set it first.
        sender = new ChargeHelper(this, "", userId);
        sender.bindViews(giftItemView, imgGift, img_svga, img_gif);
        sender.setListener(sendCallback);
    }

    @Override
    protected void readIntent() {
        super.readIntent();
        // A missing extra leaves the field null; userId is later sent as user_id by loadIntimacy
        // and sendIntim.
        userId = getIntent().getStringExtra("user_id");
        meHeader = getIntent().getStringExtra("user_me_header");
        otherHeader = getIntent().getStringExtra("user_other_header");
        heat = getIntent().getStringExtra("user_heat");
    }

    @Override
    public void initData() {
        super.initData();
        ImageLoader.with(this).load(meHeader).into(iv_head_left);
        ImageLoader.with(this).load(otherHeader).into(iv_head_right);

        equityAdapter = new EquityAdapter();
        equityAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(equityAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        leverAdapter = new LeverAdapter();
        leverAdapter.bindToRecyclerView(recyclerViewLove);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Levels run left to right in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewLove.setLayoutManager(linearLayoutManager);
        recyclerViewLove.setAdapter(leverAdapter);
        ((SimpleItemAnimator) recyclerViewLove.getItemAnimator()).setSupportsChangeAnimations(false);



        loadIntimacy(userId);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        this.finish();
    }

    public void loadIntimacy(String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                // On failure nothing is cleared or shown; only the loading indicator is hidden.
                hideLoading();
            }

            @Override
            public void onSuccess(Object response) {

                JsonParser parser = new JsonParser();
                Type type = new TypeToken<BaseBean<IntimImBean>>() {
                }.getType();
                // The response is cast to String, so the callback must pass raw JSON text.
                BaseBean<IntimImBean> bean = parser.fromJson((String) response, type);
                // Any code other than "0" leaves the screen as it was, with no message.
                if ("0".equals(bean.getCode())) {

                    equityList = bean.getData().getEquityList();
                    String differ = bean.getData().getDiffer();

                    // A missing or empty equity list leaves the previous rows in place.
                    if (!(equityList == null || equityList.isEmpty())) {
                        equityAdapter.setNewData(equityList);

                    }

                    leverList = bean.getData().getLever_list();

                    // The level strip, both temperature labels and the hint text are updated only
                    // when the level list has items.
                    if (!(leverList == null || leverList.isEmpty())) {

                        // The count is given to the adapter before the data is set below.
                        leverAdapter.setCount(leverList.size());

                        int totalLength = 0;
                        // each level takes the check state and schedule of the next one
                        for (int i = 0; i < leverList.size(); i++) {
                            // For three levels with schedules "10", "20", "30", the loop turns
                            // them into "20", "30", "30".
                            if (i + 1 < leverList.size()) {
                                leverList.get(i).setIsLeverCheck(leverList.get(i + 1).getIsLeverCheck());
                                leverList.get(i).setSchedule(leverList.get(i + 1).getSchedule());
                            } else {
                                // The last level keeps its own values.
                                leverList.get(i).setIsLeverCheck(leverList.get(i).getIsLeverCheck());
                                leverList.get(i).setSchedule(leverList.get(i).getSchedule());
                            }

                            // The sum uses the shifted schedules, so the example above gives 80; a
                            // schedule that is not an integer string throws NumberFormatException
                            // and stops the update here.
                            totalLength = totalLength + Integer.parseInt(leverList.get(i).getSchedule());
                        }

                        // Both labels show differ with a Celsius sign, e.g. "35" becomes "35℃".
                        tv_d.setText(differ + "℃");
                        tv_intim.setText(differ + "℃");

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // tv_d is moved right by totalLength dp, 55 dp from the top and 2 dp from
                        // the bottom; with totalLength 80 the left margin is 80 dp converted to
                        // pixels.
                        lp.setMargins(DensityUtils.getInstance().dp2px(IntimImprintActivity.this, totalLength), DensityUtils.getInstance().dp2px(IntimImprintActivity.this, 55.0F), 0, DensityUtils.getInstance().dp2px(IntimImprintActivity.this, 2.0F));
                        tv_d.setLayoutParams(lp);

                        // Set after the loop, so the adapter shows the shifted check states and
                        // schedules.
                        leverAdapter.setNewData(leverList);

                        tv_center_hint.setText(bean.getData().getTitle());
                    }
                }
            }
        }, "get", params, "api/User.info/intimacyLevel");
    }

    /**
     * The charge is started before the action and coin listener are set on the helper. On a coin
     * update the page is reloaded for the same userId, and the coin value itself is not used.
     */
    public void sendIntim(View view) {
        sender.startCharge();
        sender.setChargeAction(new ChargeHelper.ChargeAction() {
            @Override
            public void onCharge() {
                sender.charge();
            }
        });
        sender.setCoinListener(new ChargeHelper.CoinListener() {
            @Override
            public void updateCoin(String coin) {
                loadIntimacy(userId);
            }
        });
    }
}
