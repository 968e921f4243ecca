package cn.obsavex.kskhx;

import android.text.TextUtils;

/**
 * Whether the user is a guest: one who has not signed in, so no token is stored.
 */
public class UserStatus {

    public static boolean isGuest() {
        return TextUtils.isEmpty(UserPrefs.getInstance().getString("user_token", ""));
    }
}
