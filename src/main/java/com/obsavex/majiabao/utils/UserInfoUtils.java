/*
 * Writes each field of a logged-in UserInfoBean to UserPrefs under fixed keys, through the one
 * shared instance.
 */
package com.obsavex.majiabao.utils;

import android.text.TextUtils;

import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.majiabao.chat.bean.UserInfoBean;

/**
 * Keeps the logged-in user's profile in UserPrefs, under the keys the screens read.
 */
public class UserInfoUtils {

    private static final UserInfoUtils INSTANCE = new UserInfoUtils();

    public static UserInfoUtils getInstance() {
        return INSTANCE;
    }

    public void saveUserInfo(UserInfoBean user) {
        UserPrefs prefs = UserPrefs.getInstance();
        prefs.putString("user_token", user.getToken());
        prefs.putString("user_uid", user.getUid());
        prefs.putString("nickName", user.getNickname());
        prefs.putString("user_avator", user.getAvatar());
        prefs.putString("gender", user.getGender());
        // The user type is written only when present, so a login answer without it keeps the type
        // stored earlier; every other key is overwritten, even with an empty value.
        if (!TextUtils.isEmpty(user.getUser_type())) {
            prefs.putString("userType", user.getUser_type());
        }
        prefs.putString("coinNum", user.getCoin());
    }
}
