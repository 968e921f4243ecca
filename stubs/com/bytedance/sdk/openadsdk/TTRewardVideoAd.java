/*
 * Unlike the Pangle SDK, showing plays no video. It calls onAdShow and onVideoComplete at once,
 * then posts the reward request to the app server itself and reports the answer through
 * onRewardVerify before onAdClose.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Pangle reward video. Showing it plays nothing: it reports the ad shown and
 * complete, then does what the ad platform's server does, calling the app server's reward
 * callback (api/user.info/adReward) with the slot's media extra order_no and user; the reward it
 * answers is reported by onRewardVerify, then the ad closes.
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The download listener is ignored in this stub, so its callbacks never fire.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", slot.userId);
        params.put("code_id", slot.codeId);
        try {
            params.put("order_no", new JSONObject(slot.mediaExtra).optString("order_no"));
        } catch (Exception e) {
            params.put("order_no", "");
        }
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject answer = new JSONObject((String) data);
                    JSONObject reward = answer.optJSONObject("data");
                    if ("0".equals(answer.optString("code")) && reward != null) {
                        listener.onRewardVerify(true, reward.optInt("reward_amount"), reward.optString("reward_name"), 0, "");
                    } else {
                        listener.onRewardVerify(false, 0, "", answer.optInt("code", -1), answer.optString("msg"));
                    }
                } catch (Exception e) {
                    listener.onRewardVerify(false, 0, "", -1, String.valueOf(e));
                }
                listener.onAdClose();
            }

            @Override
            public void onFail(Object error) {
                listener.onRewardVerify(false, 0, "", -1, String.valueOf(error));
                listener.onAdClose();
            }
        }, "post", params, "api/user.info/adReward");
    }
}
