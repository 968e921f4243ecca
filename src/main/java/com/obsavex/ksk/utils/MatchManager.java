package com.obsavex.ksk.utils;

import android.app.Activity;

/**
 * The running match: the matching screen registers itself, and cancelling the match closes it.
 */
public class MatchManager {

    private static final MatchManager INSTANCE = new MatchManager();

    private Activity matchingScreen;

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    public void startMatch(Activity screen) {
        matchingScreen = screen;
    }

    public void cancelMatch() {
        if (matchingScreen != null) {
            matchingScreen.finish();
            matchingScreen = null;
        }
    }
}
