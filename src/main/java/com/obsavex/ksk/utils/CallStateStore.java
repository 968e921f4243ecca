package com.obsavex.ksk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the state of the current call ("call" when answering, "create" when a room was created)
 * and its room id.
 */
public class CallStateStore {

    private final SharedPreferences prefs;

    public CallStateStore(Context context) {
        prefs = context.getSharedPreferences("call_state", Context.MODE_PRIVATE);
    }

    public void save(String state, String roomId) {
        prefs.edit().putString("state", state).putString("room_id", roomId).apply();
    }
}
