package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's share action. No platform app is reached: share() sends nothing and tells
 * the callback that the share started and succeeded. The last share is kept for a reader.
 */
public class ShareAction {

    public static ShareAction last;

    public UMWeb media;
    public SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        last = this;
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
