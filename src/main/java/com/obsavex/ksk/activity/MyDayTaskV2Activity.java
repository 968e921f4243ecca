/*
 * Shows three task lists, all fetched from the same task-center endpoint and told apart by the
 * cate value ("0" new, "1" day, "2" fl), and lets the user claim or start each task. initData
 * starts a chain: loadNewTasks ends by calling loadDayTasks, which ends by calling loadFlTasks,
 * whether each request succeeds or fails, so the three requests run one after another. Tapping a
 * row's go button claims the prize when status is "1" (receivePrize, which reruns the whole
 * chain), or routes the user to another screen when status is "0", usually finishing this one. The
 * see_video task fetches an order, then loads and plays a rewarded video, and a verified reward
 * shows a dialog and reloads the day and fl lists. jumpType records a trip to the notification
 * settings so that onResume can report the permission once on return.
 */
package com.obsavex.ksk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.AppConfig;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.MyApplication;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.TaskFlAdapter;
import com.obsavex.ksk.adapter.TaskNewAdapter;
import com.obsavex.ksk.adapter.TaskDayAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.BaseListBean;
import com.obsavex.ksk.bean.ListBean;
import com.obsavex.ksk.bean.SignInBean;
import com.obsavex.ksk.bean.TaskCenterBean;
import com.obsavex.ksk.bean.TtadBean;
import com.obsavex.ksk.utils.NotifyUtils;
import com.obsavex.ksk.utils.AdManagerUtils;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.ChatInputView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the back arrow; row buttons are handled through the
 * adapters' child-click listeners set in setupRecyclerViews.
 */
public class MyDayTaskV2Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView imgBack;

    @BindView(R.id.tv_title_name)
    TextView tvTitle;

    @BindView(R.id.recyclerView_new)
    RecyclerView recyclerViewNew;

    @BindView(R.id.recyclerView_day)
    RecyclerView recyclerViewDay;

    @BindView(R.id.recyclerView_day_fl)
    RecyclerView recyclerViewFl;



    /**
     * One adapter per list, created in setupRecyclerViews; the load methods replace their rows and
     * the click handlers read rows back by position.
     */
    private TaskNewAdapter newAdapter;
    private TaskDayAdapter dayAdapter;
    private TaskFlAdapter flAdapter;


    /**
     * Created in initView and used by loadRewardAd to request the rewarded video.
     */
    private TTAdNative mTTAdNative;
    //穿山甲激励视频相关视频
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Built in initData and reused for every reward dialog shown in onRewardVerify.
     */
    private ChatInputView chatInputView;
    /**
     * Set true on the first onDownloadActive and back to false on onIdle; no other code in this
     * class reads it.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Set to 1 only when the notify task opens the system settings; onResume checks it and then
     * clears it to 0.
     */
    private int jumpType;

    @Override
    public void initData() {
        // The dialog is created before the chain starts, so it already exists by the time a reward
        // can arrive.
        super.initData();

        //红包弹窗
        chatInputView  = new ChatInputView(this);
        loadNewTasks();
        System.out.println("执行了initdata");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports only after a settings trip started here and only if the permission is now on. A
        // user who returns with it still off gets no report, and the reset below stops later
        // resumes from reporting.
        if(jumpType==1){
            if(NotifyUtils.isNotifyEnabled(this)){
                System.out.println("执行了通知");
                checkNotify();
            }
        }
        jumpType = 0;
        System.out.println("执行了OnResume");
    }


    /**
     * Asks the server for an order for the video task, then loads the ad with that order's number
     * and icon. It sends an empty parameter map; a null response or a failure does nothing, and a
     * non-"0" code shows the server message.
     */
    public void loadAdTask() {

        HashMap<String, String> params = new HashMap<>();

        //请求激励视频的订单信息
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object res) {
                if (res == null) {
                    return;
                }
                try {
                    JsonParser parser = new JsonParser();
                    Type type = new TypeToken<BaseBean<TtadBean>>() {
                    }.getType();
                    BaseBean<TtadBean> resBean = parser.fromJson((String) res, type);
                    // "0" is the success code every request in this class checks before using
                    // data.
                    if ("0".equals(resBean.getCode())) {

                        TtadBean.InfoBean infoBean = resBean.getData().getInfo();

                        // The ad code id comes from app config under jili_code_id, falling back to
                        // the video_code_id string resource when the key is absent. The 1 passed
                        // next is the orientation value forwarded to the ad slot.
                        String jiliCodeId = AppConfig.getInstance().getString("jili_code_id", MyDayTaskV2Activity.this.getString(R.string.video_code_id));
                        //加载广告
                        loadRewardAd(jiliCodeId, 1 , infoBean.getIcon(),infoBean.getOrder_no() );
                    } else {
                        ToastUtils.show(getApplicationContext(), resBean.getMsg());
                    }
                } catch (Exception e) {
                    // Parse errors or missing data (for example a null info object) end here,
                    // printed only, with no message to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object res) {

            }
        }, "post", params, "api/user.info/taskgivead");


    }

    /**
     * Loads the new-task list (cate "0") and always moves on to loadDayTasks, from onFail as well
     * as onSuccess, so one failed list does not stop the others.
     */
    private void loadNewTasks() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object res) {
                dismissLoading();
                loadDayTasks();
            }

            @Override
            public void onSuccess(Object res) {
                dismissLoading();
                if (res != null) {
                    JsonParser parser = new JsonParser();
                    Type type = new TypeToken<BaseListBean<TaskCenterBean>>() {
                    }.getType();
                    BaseListBean<TaskCenterBean> resBean = parser.fromJson((String) res, type);
                    if ("0".equals(resBean.getCode())) {
                        ListBean<TaskCenterBean> data = resBean.getData();
                        if (data != null) {
                            List<TaskCenterBean> list = data.getList();
                            // An empty or missing list leaves the adapter's current rows in place
                            // rather than clearing them.
                            if (list != null && !list.isEmpty()) {
                                //通知任务未完成且已开启通知权限时, 上报通知状态
                                for (int j = 0; j < list.size(); j++) {
                                    // A notify task still to do (status "0") is reported when
                                    // the permission is already on, which covers users who enabled
                                    // notifications outside this screen. Each matching row sends
                                    // its own report.
                                    String taskType = list.get(j).getType();
                                    String status = list.get(j).getStatus();
                                    if(TextUtils.equals(taskType,"notify")){
                                        if(TextUtils.equals(status,"0")&&NotifyUtils.isNotifyEnabled(MyDayTaskV2Activity.this)){
                                            checkNotify();
                                        }
                                    }
                                }

                                // setNewData replaces the rows, so the click handlers index into
                                // this list.
                                newAdapter.setNewData(list);


                            }
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), resBean.getMsg());
                    }
                }
                // Reached after a non-"0" code as well, so the chain still continues after a
                // toast.
                loadDayTasks();
            }
        }, "get", buildRequestParams("0"), "api/user.info/taskcenterV2");
    }

    /**
     * Same request and parsing as loadNewTasks but without chaining on, so only the new-task list
     * is reloaded. checkNotify calls it after the server accepts a notification report.
     */
    private void refreshNewTasks() {
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object res) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object res) {
                dismissLoading();
                if (res != null) {
                    JsonParser parser = new JsonParser();
                    Type type = new TypeToken<BaseListBean<TaskCenterBean>>() {
                    }.getType();
                    BaseListBean<TaskCenterBean> resBean = parser.fromJson((String) res, type);
                    if ("0".equals(resBean.getCode())) {
                        ListBean<TaskCenterBean> data = resBean.getData();
                        if (data != null) {
                            List<TaskCenterBean> list = data.getList();
                            if (list != null && !list.isEmpty()) {

                                for (int j = 0; j < list.size(); j++) {
                                    String taskType = list.get(j).getType();
                                    String status = list.get(j).getStatus();
                                    if(TextUtils.equals(taskType,"notify")){
                                        if(TextUtils.equals(status,"0")&&NotifyUtils.isNotifyEnabled(MyDayTaskV2Activity.this)){
                                            checkNotify();
                                        }
                                    }

                                }
                                newAdapter.setNewData(list);

                            }
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), resBean.getMsg());
                    }
                }
            }
        }, "get", buildRequestParams("0"), "api/user.info/taskcenterV2");
    }

    /**
     * 更新每日任务信息
     */
    private void loadDayTasks() {
        // Loads the day list (cate "1") and then hands on to loadFlTasks from both callbacks. The
        // reward callback calls it too, which reloads day and fl but not the new-task list.
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object res) {
                dismissLoading();
                loadFlTasks();
            }

            @Override
            public void onSuccess(Object res) {
                dismissLoading();
                if (res != null) {
                    JsonParser parser = new JsonParser();
                    Type type = new TypeToken<BaseListBean<TaskCenterBean>>() {
                    }.getType();
                    BaseListBean<TaskCenterBean> resBean = parser.fromJson((String) res, type);
                    if ("0".equals(resBean.getCode())) {
                        ListBean<TaskCenterBean> data = resBean.getData();
                        if (data != null) {
                            List<TaskCenterBean> list = data.getList();
                            if (list != null && !list.isEmpty()) {


                                dayAdapter.setNewData(list);

                            }
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), resBean.getMsg());
                    }
                }
                loadFlTasks();
            }
        }, "get", buildRequestParams("1"), "api/user.info/taskcenterV2");
    }

    /**
     * 更新福利任务信息
     */
    private void loadFlTasks() {
        // Last link of the chain: loads the fl list (cate "2") and starts nothing further.
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object res) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object res) {
                dismissLoading();
                if (res != null) {
                    JsonParser parser = new JsonParser();
                    Type type = new TypeToken<BaseListBean<TaskCenterBean>>() {
                    }.getType();
                    BaseListBean<TaskCenterBean> resBean = parser.fromJson((String) res, type);
                    if ("0".equals(resBean.getCode())) {
                        ListBean<TaskCenterBean> data = resBean.getData();
                        if (data != null) {
                            List<TaskCenterBean> list = data.getList();
                            if (list != null && !list.isEmpty()) {


                                flAdapter.setNewData(list);

                            }
                        }
                    } else {
                        ToastUtils.show(getApplicationContext(), resBean.getMsg());
                    }
                }
            }
        }, "get", buildRequestParams("2"), "api/user.info/taskcenterV2");
    }

    /**
     * Tells the server that notifications are enabled, with no parameters. On code "0" it
     * refreshes the new-task list so the notify row shows its new status; otherwise it shows the
     * server message.
     */
    private void checkNotify() {
        HashMap<String, String> params = new HashMap<>();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object res) {
                dismissLoading();
            }

            @Override
            public void onSuccess(Object res) {
                dismissLoading();
                if (res == null) {
                    return;
                }
                JsonParser parser = new JsonParser();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> resBean = parser.fromJson((String) res, type);
                if ("0".equals(resBean.getCode())) {
                    refreshNewTasks();
                } else {
                    ToastUtils.show(getApplicationContext(), resBean.getMsg());
                }
            }
        }, "get", params, "api/user.info/sysNotify");
    }

    /**
     * Claims the reward for a task, sending the row's task type as "type". On success it reruns
     * the full chain through loadNewTasks so all three lists show the claimed state.
     */
    private void receivePrize(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object res) {
                dismissLoading();

            }

            @Override
            public void onSuccess(Object res) {
                dismissLoading();
                if (res == null) {
                    return;
                }

                JsonParser parser = new JsonParser();
                Type type = new TypeToken<BaseBean<Object>>() {
                }.getType();
                BaseBean<Object> resBean = parser.fromJson((String) res, type);
                if ("0".equals(resBean.getCode())) {
                    // loadNewTasks rather than refreshNewTasks, because a claimed task may sit in
                    // any of the three lists.
                    loadNewTasks();
                } else {
                    ToastUtils.show(getApplicationContext(), resBean.getMsg());
                }
            }
        }, "get", params, "api/user.info/receivePrize");

    }

    /**
     * Every list request asks for up to 20 rows with _request_id fixed at "0", and this class does
     * no paging. Example: buildRequestParams("1") gives {_request_id=0, _rows=20, cate=1}.
     */
    private HashMap<String, String> buildRequestParams(String cate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");//默认获取20条记录
        params.put("cate", cate);
        return params;
    }

    @Override
    public void initView() {
        super.initView();
        // Only the back arrow goes through onClick; row buttons use the adapter listeners.
        imgBack.setOnClickListener(this);


        setupRecyclerViews();

        TTAdManager ttAdManager =  AdManagerUtils.get();


        // The ad manager's permission request runs before the ad native object is created from the
        // same manager.
        AdManagerUtils.get().requestPermissionIfNecessary(this);

        mTTAdNative = ttAdManager.createAdNative(this);


    }

    /**
     * All three adapters get mode 2 and a vertical LinearLayoutManager; each list's clicks go to
     * its own handler below.
     */
    private void setupRecyclerViews() {


        flAdapter = new TaskFlAdapter();
        flAdapter.setMode(2);

        dayAdapter = new TaskDayAdapter();
        dayAdapter.setMode(2);

        newAdapter = new TaskNewAdapter();
        newAdapter.setMode(2);

        recyclerViewNew.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewNew.setAdapter(newAdapter);

        recyclerViewDay.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewDay.setAdapter(dayAdapter);

        recyclerViewFl.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewFl.setAdapter(flAdapter);


        flAdapter.setOnItemChildClickListener((adapter, view, position) -> onFlChildClick(adapter, view, position));
        dayAdapter.setOnItemChildClickListener((adapter, view, position) -> onDayChildClick(adapter, view, position));
        newAdapter.setOnItemChildClickListener((adapter, view, position) -> onNewChildClick(adapter, view, position));

    }

    /**
     * Handles only the go button. Status "1" claims the prize; status "0" routes by task type. Any
     * other status, or any type not listed here, does nothing.
     */
    private void onFlChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_go:
                if(flAdapter.getData().get(position).getStatus().equals("1") ){
                    receivePrize(flAdapter.getData().get(position).getType());
                }else if(flAdapter.getData().get(position).getStatus().equals("0")){
                    switch (flAdapter.getData().get(position).getType()) {
                        case "words":
                            // Posts a plain string event on the default EventBus and then closes
                            // this screen.
                            EventBus.getDefault().post("to_home_home");
                            finish();
                            break;
                        case "pair":
                            EventBus.getDefault().post("to_home_match");
                            finish();
                            break;
                        case "see_video":
                            // Does not finish, since the video plays over this screen and its
                            // reward callback reloads lists here.
                            loadAdTask();
                            break;
                        case "intimacy":
                            EventBus.getDefault().post("to_home_message");
                            finish();
                            break;
                        case "gifts":
                            EventBus.getDefault().post("to_home_message");
                            finish();
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Same pattern as the fl handler, plus status "3", which opens the invite screen whatever the
     * row's type.
     */
    private void onDayChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_go:
                if(dayAdapter.getData().get(position).getStatus().equals("1") ){
                    receivePrize(dayAdapter.getData().get(position).getType());
                }else if(dayAdapter.getData().get(position).getStatus().equals("0")){
                    if("accost".equals(dayAdapter.getData().get(position).getType())){
                        EventBus.getDefault().post("to_home_home");
                        finish();
                    }else if("reply_msg".equals(dayAdapter.getData().get(position).getType())){
                        EventBus.getDefault().post("to_home_message");
                        finish();
                    }else if("reply_msg_2".equals(dayAdapter.getData().get(position).getType())){
                        EventBus.getDefault().post("to_home_message");
                        finish();
                    }else if("invite".equals(dayAdapter.getData().get(position).getType())){
                        // Starts the invite screen and closes this one, so back from it does not
                        // return here.
                        startActivity(new Intent(this, ShareFriendActivity.class));
                        finish();
                    }else if("video_call".equals(dayAdapter.getData().get(position).getType())){
                        EventBus.getDefault().post("to_home_home");
                        finish();
                    }else if("like".equals(dayAdapter.getData().get(position).getType())){
                        EventBus.getDefault().post("to_home_moment");
                        finish();
                    }else if("send_trend".equals(dayAdapter.getData().get(position).getType())){
                        startActivity(new Intent(this,AddMomentActivity.class));
                        finish();
                    }
                }else if(dayAdapter.getData().get(position).getStatus().equals("3")){
                    startActivity(new Intent(this, ShareFriendActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Handles the new-task list; only the notify type can stay on this screen, and then only if
     * the permission is already on or the settings page is opened.
     */
    private void onNewChildClick(BaseRecyclerAdapter adapter, View view, int position) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.tv_go:

                if(newAdapter.getData().get(position).getStatus().equals("1")){
                    receivePrize(newAdapter.getData().get(position).getType());
                }else if(newAdapter.getData().get(position).getStatus().equals("0")) {

                    if("notify".equals(newAdapter.getData().get(position).getType())){
                        //跳转到设置页授权
                        if(!NotifyUtils.isNotifyEnabled(this)){
                            NotifyUtils.openNotifySetting(this);
                            jumpType = 1;
                        }else{
                            // When the permission is already on, a toast is shown and nothing is
                            // sent; loadNewTasks already reports that case when it finds the task
                            // still at "0".
                            ToastUtils.show(this,"已开启通知权限, 无需申请");
                        }

                    }else if("comment".equals(newAdapter.getData().get(position).getType())){
                        EventBus.getDefault().post("to_home_moment");
                        finish();
                    }else if("album".equals(newAdapter.getData().get(position).getType())){
                        startActivity(new Intent(this, EditPersonDataActivity.class));
                        finish();
                    }else if("info".equals(newAdapter.getData().get(position).getType())){
                        startActivity(new Intent(this,EditPersonDataActivity.class));
                        finish();
                    }else if ("signature".equals(newAdapter.getData().get(position).getType())){
                        startActivity(new Intent(this,EditPersonDataActivity.class));
                        finish();
                    }else if("attestation".equals(newAdapter.getData().get(position).getType())){
                        startActivity(new Intent(this,MyAuthNameV2Activity.class));
                        finish();
                    }
                }

                break;
            default:
                break;
        }

    }



    //加载激励视频
    private void loadRewardAd(String codeId, int orientation, String icon, String outTradeNo) {
        // Builds the ad request for the rewarded video and registers the callbacks that show it
        // and handle the reward. The order number and app package go in the media extra as JSON,
        // for example {"order_no":"A1","bundle_id":"com.obsavex.ksk"}. The user id comes from
        // user_uid in UserPrefs, or an empty string when it is not stored.
        System.out.println("代码Id"+codeId);
        try {
            String packageName = MyApplication.getAppContext().getPackageName();

            JSONObject executeResult = new JSONObject();

            // The order number from loadAdTask links this video to the server order.
            executeResult.put("order_no", outTradeNo);

            executeResult.put("bundle_id", packageName);


            //创建激励视频广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(UserPrefs.getInstance().getString("user_uid", ""))
                    .setMediaExtra(executeResult.toString())
                    .setOrientation(orientation)//期望视频的播放方向
                    .build();
            //请求广告

            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                // Load errors are only logged; the user gets no message and the task row stays as
                // it was.
                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "Callback --> onError: " + code + ", " + message);

                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                    // Kept in the field so onRewardVideoCached can show it once caching is done.
                    mttRewardVideoAd = ad;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "Callback --> rewardVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> rewardVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "Callback --> rewardVideoAd close");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "Callback --> rewardVideoAd complete");
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(TAG, "Callback --> rewardVideoAd error");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                            // The dialog and the list refresh run only when the reward is
                            // verified and rewardAmount is positive; otherwise nothing shows.
                            // Example: a rewardAmount of 50 shows one gift row with the order icon
                            // and the text "50".
                            if(rewardVerify && rewardAmount > 0 ){
                                // The reward dialog takes the sign-in day structure, so a single
                                // gift row is packed into it.
                                SignInBean.SignInDayBean signInDayBean = new SignInBean.SignInDayBean();
                                List<SignInBean.SignInDayBean.GiveList> giveList = new ArrayList<SignInBean.SignInDayBean.GiveList>();
                                SignInBean.SignInDayBean.GiveList giveItem = new SignInBean.SignInDayBean.GiveList();
                                giveItem.setIcon(icon);
                                giveItem.setNum("" + rewardAmount);
                                giveList.add(giveItem);
                                signInDayBean.setGive_list(giveList);
                                chatInputView.showReward(signInDayBean, new ChatInputView.ReportListener() {
                                    @Override
                                    public void getMessage(String message) {
                                        // Whatever message the dialog returns, it is only closed.
                                        chatInputView.dismiss();
                                    }
                                });
                                // Reloads day and then fl through the chain; the new-task list
                                // keeps its rows.
                                loadDayTasks();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                        }
                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                        }
                    });
                    // Download events for ads that promote an app are logged; apart from the flag,
                    // nothing else is changed.
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;

                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                        }
                    });
                }

                // Playback starts here, after caching, using the ad stored in the load callback.
                @Override
                public void onRewardVideoCached() {
                    //视频缓存完成后播放
                    mttRewardVideoAd.showRewardVideoAd(MyDayTaskV2Activity.this);
                    Log.e(TAG, "Callback --> onRewardVideoCached");
                }

                // This overload does nothing, so the ad is shown only from the no-argument version
                // above.
                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                }
            });
        } catch (Exception e) {
            // Catches JSONException from building the media extra, among others, and only prints
            // it, so no ad is requested.
            e.printStackTrace();
        }

    }



    @Override
    public void onClick(View view) {
        // Only the back arrow is registered to this listener, and it just closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout holding the back arrow, the title and the three lists bound above.
        return R.layout.activity_day_task_v2;
    }

}
