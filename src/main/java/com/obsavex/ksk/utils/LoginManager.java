package com.obsavex.ksk.utils;

import android.text.TextUtils;

import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.UserPrefs;
import cn.obsavex.kskhx.UserStatus;

import com.obsavex.ksk.bean.UserInfoBean;

/**
 * The signed-in user's account state, from the stored prefs: the profile the server sent, with
 * the user type ("userType": "1" an anchor, the default, as the home and chat screens read it),
 * gender, match-guide status and coin balance ("coinNum") the screens read.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Whether the user signed in with the phone-code login ({@link UserStatus#isLoggedIn()}). */
    public boolean isLoggedIn() {
        return UserStatus.isLoggedIn();
    }

    public boolean isAnchor() {
        return "1".equals(UserPrefs.getInstance().getString("userType", "1"));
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
        if (!TextUtils.isEmpty(info.getGuide_status())) {
            prefs.putString("guide_status", info.getGuide_status());
        }
        prefs.putString("coinNum", info.getCoin());
        if (!TextUtils.isEmpty(info.getGender())) {
            prefs.putString("gender", info.getGender());
        }
    }
}
