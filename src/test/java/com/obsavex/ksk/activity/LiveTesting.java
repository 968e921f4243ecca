package com.obsavex.ksk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.obsavex.kskhx.UserPrefs;

import com.google.gson.Gson;
import com.obsavex.ksk.bean.MatchSuccessInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

import stubserver.ApiServer;

/** Signs a side of a call in and opens its screen on a match with the other side. */
final class LiveTesting {

    private static final AtomicInteger ROOMS = new AtomicInteger();

    static String newRoom() {
        return "room" + ROOMS.incrementAndGet() + "-" + System.nanoTime();
    }

    static ApiServer.Account account(ApiServer server, String nickname, String coin) {
        ApiServer.Account account = server.createAccount("138" + System.nanoTime() % 100000000);
        account.info.put("nickname", nickname);
        account.info.put("coin", coin);
        return account;
    }

    static void signIn(ApiServer.Account me) {
        UserPrefs.getInstance().put("user_uid", me.uid);
        UserPrefs.getInstance().put("user_token", me.token);
        UserPrefs.getInstance().put("coinNum", String.valueOf(me.info.get("coin")));
        UserPrefs.getInstance().put("user_type", String.valueOf(me.info.getOrDefault("user_type", "0")));
    }

    static <T extends Activity> T open(Class<T> screen, ApiServer.Account me, ApiServer.Account other, String room, String relation) {
        signIn(me);
        String json = "{\"type\":\"live.create_by_home_call\",\"data\":{\"roomId\":\"" + room + "\",\"roomType\":\"0\",\"relationAttention\":\""
                + relation + "\"},\"fromUser\":{\"uid\":\"" + other.uid + "\",\"nickname\":\"" + other.info.get("nickname")
                + "\",\"avatar\":\"\",\"hobby\":\"唱歌\"}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("matchInfo", new Gson().fromJson(json, MatchSuccessInfo.class));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
