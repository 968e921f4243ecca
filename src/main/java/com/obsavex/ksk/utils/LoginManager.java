package com.obsavex.ksk.utils;

import android.text.TextUtils;

import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.bean.UserInfoBean;

/**
 * The signed-in user: the profile the server sent, kept in UserPrefs with the user type
 * ("userType": "1" an anchor, the default, as the chat screen reads it) and gender the screens
 * read.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(UserInfoBean info) {
        if (info == null) {
            return;
        }
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.putString("user_info", new JsonParser().toJson(info));
        if (!TextUtils.isEmpty(info.getUser_type())) {
            prefs.putString("userType", info.getUser_type());
        }
        if (!TextUtils.isEmpty(info.getGender())) {
            prefs.putString("gender", info.getGender());
        }
    }

    public boolean isAnchor() {
        return "1".equals(UserPrefs.getInstance().getString("userType", "1"));
    }
}
