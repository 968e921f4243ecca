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
     * the customer-service uid and the gift preload delay; the profile choices, height and weight
     * ranges, export range and reply time limit that the home screen's own config request stores,
     * since it makes none once the configuration has been loaded; and that it has been loaded once.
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
        putText(settings, "game_live_show", config.getGame_live_show());
        putText(settings, "user_share_export_range_data", config.getShare_export_range());
        putText(settings, "reply_time_limit", config.getReply_time_limit());
        if (config.getUser_height() != null) {
            putText(settings, "maximum_height_data", config.getUser_height().getMaximum_height());
            putText(settings, "minimum_height_data", config.getUser_height().getMinimum_height());
        }
        if (config.getUser_weight() != null) {
            putText(settings, "maximum_weight_data", config.getUser_weight().getMaximum_weight());
            putText(settings, "minimum_weight_data", config.getUser_weight().getMinimum_weight());
        }
        putItems(settings, "professions_data", config.getProfessions());
        putItems(settings, "user_education_data", config.getUser_education());
        putItems(settings, "user_dating_data", config.getUser_dating());
        putItems(settings, "user_annual_income_data", config.getUser_annual_income());
        putItems(settings, "hobby_data", config.getHobbys());
        settings.putBoolean("hasSaveConfigInfo", true);
    }

    private static void putText(AppConfig settings, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            settings.putString(key, value);
        }
    }

    private static void putItems(AppConfig settings, String key, java.util.List<String> list) {
        if (list != null && !list.isEmpty()) {
            settings.putList(key, list);
        }
    }
}
