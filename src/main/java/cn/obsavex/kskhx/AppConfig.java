package cn.obsavex.kskhx;

/**
 * The app-wide configuration: server settings, feature switches and device-level values.
 */
public class AppConfig extends PrefsStore {

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
        super("app_config");
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
