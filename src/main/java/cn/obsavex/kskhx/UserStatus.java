package cn.obsavex.kskhx;

import android.text.TextUtils;

import com.common.sns.bean.SystemConfigurationBean;

/**
 * The user's state that the app keeps between screens: the server configuration and upgrade
 * information (in {@link AppConfig}) and whether a sex has been chosen (UserPrefs "gender").
 */
public class UserStatus {

    private static final UserStatus INSTANCE = new UserStatus();

    public static UserStatus getInstance() {
        return INSTANCE;
    }

    /** Whether a user has signed in: a token is stored. */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserPrefs.getInstance().getString("user_token", ""));
    }

    /** Whether the user is a guest: one who has not signed in, so no token is stored. */
    public static boolean isGuest() {
        return !isLoggedIn();
    }

    /** Whether the user's sex ("1" or "2") is stored. */
    public static boolean isSexSelected() {
        return !TextUtils.isEmpty(UserPrefs.getInstance().getString("gender", ""));
    }

    /** Stores the server's version code, which the upgrade check compares with the app's. */
    public void saveUpgrade(SystemConfigurationBean.UpgradeBean upgrade) {
        AppConfig.getInstance().putString("serverVersionCode", upgrade.getVersion_code());
    }

    /** Stores that the configuration has been loaded once. */
    public void saveConfiguration(SystemConfigurationBean config) {
        AppConfig.getInstance().putBoolean("hasSaveConfigInfo", true);
    }
}
