package com.umeng.analytics;

/**
 * Stand-in for Umeng analytics: no statistics service here; the signed-in account is kept.
 */
public class MobclickAgent {

    private static String profileId;

    public static void onProfileSignIn(String id) {
        profileId = id;
    }
}
