package com.obsavex.ksk.utils;

import android.text.TextUtils;

import cn.obsavex.kskhx.UserPrefs;

/** The signed-in user's account state, from the stored prefs. */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(UserPrefs.getInstance().getString("user_token", ""));
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** An anchor takes calls; the stored user_type "1" marks one. */
    public boolean isAnchor() {
        return "1".equals(UserPrefs.getInstance().getString("user_type", ""));
    }
}
