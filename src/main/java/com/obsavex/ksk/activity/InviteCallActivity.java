package com.obsavex.ksk.activity;

import android.view.View;

import com.obsavex.ksk.R;
import com.obsavex.ksk.bean.LiveCallBean;

/**
 * The outgoing call: whom the user is calling, with cancel. It waits as the answer screen does:
 * "live.agree" opens the call screen, "live.cancel" closes it.
 */
public class InviteCallActivity extends LiveCallAnswerActivity {

    public String CTAG = "InviteCallActivity0";

    @Override
    public void initViews() {
        bean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
        showCall(bean.getToUser(), R.string.invite_call_title, R.string.cancel_call);
        findViewById(R.id.tv_call_answer).setVisibility(View.GONE);
    }
}
