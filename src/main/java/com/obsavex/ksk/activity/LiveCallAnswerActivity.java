/*
 * Shows the other user and waits for the server's push before leaving. Answer and decline both go
 * through post, which only acts on a refusal; on success the pushed event does the rest.
 * onCallAgreed closes the screen for every MatchSuccessInfo event but starts the call only for
 * "live.agree"; onCallCancelled closes it for "live.cancel" and "home.cancel". startCall picks the
 * anchor's or the user's call screen by login role and passes the match on as "matchInfo".
 */
package com.obsavex.ksk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;

import com.common.sns.bean.BaseBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.CallCancelBean;
import com.obsavex.ksk.bean.LiveCallBean;
import com.obsavex.ksk.bean.MatchSuccessInfo;
import com.obsavex.ksk.bean.SocketBaseBean;
import com.obsavex.ksk.bean.UserBaseBean;
import com.obsavex.ksk.utils.LoginManager;
import com.obsavex.ksk.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The incoming call: who is calling, with answer and decline. Answering tells the server, which
 * opens the room and pushes "live.agree" (the call screen opens here) or, for a lobby call,
 * "live.create_by_home_call" (the home screen opens it); declining makes it push "live.cancel".
 * Each of them closes this screen.
 */
public class LiveCallAnswerActivity extends BaseActivity {

    public String CTAG = "LiveCallAnswerActivity0";
    /**
     * The call from the "liveCallBean" extra, set in initViews; post reads its call id and call
     * type.
     */
    protected LiveCallBean bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_call;
    }

    @Override
    public void initViews() {
        bean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        showCall(bean.getFromUser(), R.string.answer_call_title, R.string.decline_call);
        findViewById(R.id.tv_call_answer).setOnClickListener(v -> post("api/Room.Live/agree", bean.getFromUser()));
    }

    protected void showCall(UserBaseBean other, int title, int close) {
        ImageLoader.with(this).load(other.getAvatar()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head)
                .into((ImageView) findViewById(R.id.iv_call_avatar));
        ((TextView) findViewById(R.id.tv_call_nickname)).setText(other.getNickname());
        ((TextView) findViewById(R.id.tv_call_title)).setText(title);
        ((TextView) findViewById(R.id.tv_call_decline)).setText(close);
        // Decline sends the cancel to the user who is shown, so the caller's screen cancels toward
        // the callee and the callee's toward the caller.
        findViewById(R.id.tv_call_decline).setOnClickListener(v -> post("api/Room.Live/cancel", other));
    }

    /** Tells the server of the answer or the cancel; a refusal is shown and closes the screen. */
    protected void post(String path, UserBaseBean other) {
        Map<String, String> params = new HashMap<>();
        params.put("call_id", bean.getData().getCallId());
        params.put("to_uid", other.getUid());
        params.put("type", bean.getLiveCall());
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                BaseBean<?> result = new JsonParser().fromJson((String) data, BaseBean.class);
                // A reply with code "0" does nothing here; the screen stays open until the pushed
                // event arrives.
                if (!"0".equals(result.getCode())) {
                    ToastUtils.show(getApplicationContext(), result.getMsg());
                    finish();
                }
            }

            @Override
            public void onFail(Object error) {
                // A network failure leaves the screen open, so the user can tap again.
                ToastUtils.show(getApplicationContext(), R.string.live_request_fail);
            }
        }, "post", params, path);
    }

    /** The room is open: "live.agree" starts the call screen as MainActivity.agreeCall does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallAgreed(MatchSuccessInfo info) {
        if ("live.agree".equals(info.getType())) {
            startCall(this, info);
        }
        // Any MatchSuccessInfo event closes this screen, whether or not it is "live.agree".
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallCancelled(SocketBaseBean<CallCancelBean> cancel) {
        if ("live.cancel".equals(cancel.getType()) || "home.cancel".equals(cancel.getType())) {
            finish();
        }
    }

    /**
     * The login role picks the screen, and the match is passed under "matchInfo", the key that
     * LiveBaseActivity.loadIntentExtras reads.
     */
    static void startCall(Activity from, MatchSuccessInfo info) {
        Intent intent = new Intent(from, LoginManager.getInstance().isAnchor()
                ? VideoLiveWithFaceUAnchorActivity.class : VideoLiveWithFaceUActivity.class);
        intent.putExtra("matchInfo", info);
        from.startActivity(intent);
    }
}
