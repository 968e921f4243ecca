package cn.obsavex.kskhx;

/**
 * The logged-in user's values: token, uid, profile fields.
 */
public class UserPrefs extends PrefsStore {

    private static final UserPrefs INSTANCE = new UserPrefs();

    private UserPrefs() {
        super("user_prefs");
    }

    public static UserPrefs getInstance() {
        return INSTANCE;
    }
}
