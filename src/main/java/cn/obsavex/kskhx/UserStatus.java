package cn.obsavex.kskhx;

import android.text.TextUtils;

import com.common.sns.bean.SystemConfigurationBean;

/**
 * The user's state that the app keeps between screens: the server configuration and upgrade
 * information (in {@link AppConfig}), whether the user signed in with the phone-code login, and
 * whether a sex has been chosen (UserPrefs "gender").
 */
public class UserStatus {

    private static final UserStatus INSTANCE = new UserStatus();

    public static UserStatus getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the user signed in with the phone-code login, which stores "auto_login" once the
     * configuration has loaded (VestLoginPhoneActivity). A session whose token came from elsewhere
     * is not.
     */
    public static boolean isLoggedIn() {
        return UserPrefs.getInstance().getBoolean("auto_login", false);
    }

    /** Whether the user is a guest: one who has not signed in, so no token is stored. */
    public static boolean isGuest() {
        return TextUtils.isEmpty(UserPrefs.getInstance().getString("user_token", ""));
    }

    /** Whether the user's sex ("1" or "2") is stored. */
    public static boolean isSexSelected() {
        return !TextUtils.isEmpty(UserPrefs.getInstance().getString("gender", ""));
    }

    /**
     * Stores the server's version code, which the upgrade check compares with the app's, and where
     * that version's package is downloaded from.
     */
    public void saveUpgrade(SystemConfigurationBean.UpgradeBean upgrade) {
        AppConfig.getInstance().putString("serverVersionCode", upgrade.getVersion_code());
        AppConfig.getInstance().putString("serverDownloadUrl", upgrade.getDownload_url());
    }

    /**
     * Stores the settings the home screen reads: the call pop-up rules, the match reminder delays,
     * the customer-service uid and the gift preload delay; and that the configuration has been
     * loaded once.
     */
    public void saveConfiguration(SystemConfigurationBean config) {
        AppConfig settings = AppConfig.getInstance();
        if (config.getPop_configuration_multistage_listv2() != null) {
            settings.putList("pop_configuration_multistage_listv2", config.getPop_configuration_multistage_listv2());
        }
        if (config.getNovice_pop_list() != null) {
            settings.putList("novice_pop_list", config.getNovice_pop_list());
        }
        if (!TextUtils.isEmpty(config.getCustomeService())) {
            settings.putString("customeService", config.getCustomeService());
        }
        if (!TextUtils.isEmpty(config.getGift_doneload_delay())) {
            settings.putString("gift_doneload_delay", config.getGift_doneload_delay());
        }
        settings.putBoolean("hasSaveConfigInfo", true);
    }
}
