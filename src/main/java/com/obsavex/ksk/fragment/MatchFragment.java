package com.obsavex.ksk.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseFragment;

/**
 * The match tab: a radar that turns while the tab is in front, and the count of unread system
 * messages.
 */
public class MatchFragment extends BaseFragment {

    private ImageView radar;
    private TextView systemMsg;
    private boolean animating;
    private int systemMsgCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_match;
    }

    @Override
    protected void initView(View view) {
        radar = view.findViewById(R.id.iv_match_radar);
        systemMsg = view.findViewById(R.id.tv_system_msg);
        setSystemMsgCount(systemMsgCount);
        if (animating) {
            startAnimation();
        }
    }

    /** Before the view exists the radar starts as soon as it is made. */
    public void startAnimation() {
        animating = true;
        if (radar != null) {
            RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(2000);
            turn.setInterpolator(new LinearInterpolator());
            turn.setRepeatCount(Animation.INFINITE);
            radar.startAnimation(turn);
        }
    }

    public void stopAnimation() {
        animating = false;
        if (radar != null) {
            radar.clearAnimation();
        }
    }

    /** Another tab came to the front: the radar rests until this tab is back. */
    public void refreshMatchState() {
        stopAnimation();
    }

    public void setSystemMsgCount(int count) {
        systemMsgCount = count;
        if (systemMsg != null) {
            systemMsg.setText(getString(R.string.system_msg_count, count));
            systemMsg.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
