package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in endpoints of the 1:1 video call (the profile is BurnApi's getInfo): first-charge
 * offer, WeChat offer, follow relations, guards, room texts (pushed to both users through the IM
 * socket), recharge packages and orders, answering and cancelling a call, and the call's heartbeat
 * and end, which take the caller's coins for the time talked. Coins are the account's "coin"; an account with user_type "1" is an anchor and pays
 * nothing. Orders are never paid here: there is no payment service.
 */
class LiveApi {

    /** Coins a call costs per minute, and what opening or taking a guard costs. */
    static final int CALL_PRICE = 60;
    static final int GUARD_PRICE = 520;
    private static final String[][] PACKAGES = {{"1", "60", "6"}, {"2", "300", "28"}, {"3", "980", "88"}, {"4", "3000", "268"}};

    private final ApiServer server;
    final Set<String> follows = ConcurrentHashMap.newKeySet();
    private final Map<String, String> guards = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> guardConn = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Room> rooms = new ConcurrentHashMap<String, Room>();
    private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();

    static class Room {
        final long startedAt = System.currentTimeMillis();
        final List<Map<String, String>> texts = new ArrayList<Map<String, String>>();
        volatile boolean ended;
        /** Seconds of the call the caller has paid for. */
        long paidSeconds;
    }

    LiveApi(ApiServer server) {
        this.server = server;
        server.register("api/User.Info/firstCharge", signedIn(this::firstCharge));
        server.register("api/User.Info/getWechatV2", signedIn(this::weChat));
        server.register("api/User.Attention/add", signedIn(r -> follow(r, true)));
        server.register("api/User.Attention/del", signedIn(r -> follow(r, false)));
        server.register("api/Room.Guard/open", signedIn(r -> guard(r, false)));
        server.register("api/Room.Guard/compete", signedIn(r -> guard(r, true)));
        server.register("api/Room.message/sendText", signedIn(this::sendText));
        server.register("api/Wallet.Recharge/package_pd", signedIn(this::packages));
        server.register("api/Wallet.Recharge/order", signedIn(this::order));
        server.register("api/Room.Live/heartbeat", signedIn(this::heartbeat));
        server.register("api/Room.Live/leave", signedIn(this::leave));
        server.register("api/Room.Wechat/recommend", signedIn(this::recommendWeChat));
        server.register("api/Room.Live/agree", signedIn(this::agree));
        server.register("api/Room.Live/cancel", signedIn(this::cancel));
    }

    private ApiServer.Endpoint signedIn(ApiServer.Endpoint endpoint) {
        return request -> request.account == null ? ApiServer.answer("401", "请先登录", null) : endpoint.handle(request);
    }

    private ApiServer.Account other(ApiServer.Request request) {
        ApiServer.Account other = server.account(request.params.get("to_uid"));
        return other == null ? request.account : other;
    }

    static double coin(ApiServer.Account account) {
        Object coin = account.info.get("coin");
        return coin == null ? 0 : Double.parseDouble(String.valueOf(coin));
    }

    private static boolean pay(ApiServer.Account account, int price) {
        synchronized (account) {
            if (coin(account) < price) {
                return false;
            }
            account.info.put("coin", String.valueOf((long) (coin(account) - price)));
            return true;
        }
    }

    private static Map<String, Object> profile(ApiServer.Account account) {
        Map<String, Object> data = new LinkedHashMap<String, Object>(account.info);
        data.put("uid", account.uid);
        return data;
    }

    /** The first-recharge offer, until the account's first recharge, with the room's pop-up flag. */
    @SuppressWarnings("unchecked")
    private Object firstCharge(ApiServer.Request r) {
        Map<String, Object> offer = HomeInfoApi.firstCharge(r.account);
        if (!"0".equals(offer.get("code"))) {
            return offer;
        }
        Map<String, Object> data = (Map<String, Object>) offer.get("data");
        data.put("small_picture", "first_charge_small.png");
        data.put("big_picture", "first_charge_big.png");
        data.put("is_ball", coin(r.account) < CALL_PRICE ? "1" : "0");
        data.put("tips_msg", "首充立享优惠");
        return offer;
    }

    /** Status "2" when the other user has a WeChat to offer. */
    private Object weChat(ApiServer.Request r) {
        ApiServer.Account other = other(r);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("status", other.info.containsKey("wechat") ? "2" : "1");
        data.put("price", String.valueOf(other.info.getOrDefault("wechat_price", "0")));
        return ApiServer.ok(data);
    }

    private Object follow(ApiServer.Request r, boolean add) {
        String key = r.account.uid + ">" + r.params.get("to_uid");
        if (add ? !follows.add(key) : !follows.remove(key)) {
            return ApiServer.answer("1", add ? "已关注" : "未关注", null);
        }
        return ApiServer.ok(null);
    }

    /** Opens the guard of to_uid, or takes it from its guard; each costs GUARD_PRICE coins. */
    private Object guard(ApiServer.Request r, boolean compete) {
        String toUid = r.params.get("to_uid");
        String holder = guards.get(toUid);
        if (compete && holder == null) {
            return ApiServer.answer("1", "对方还没有守护，请先开通", null);
        }
        if (r.account.uid.equals(holder)) {
            return ApiServer.answer("1", "你已是Ta的守护", null);
        }
        if (!pay(r.account, GUARD_PRICE)) {
            return ApiServer.answer("1", "金币不足", null);
        }
        guards.put(toUid, r.account.uid);
        int conn = guardConn.merge(toUid, GUARD_PRICE, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("conn", String.valueOf(conn));
        return ApiServer.answer("0", compete ? "抢守护成功" : "开通守护成功", data);
    }

    private Room room(ApiServer.Request r) {
        return rooms.computeIfAbsent(r.param("room_id", ""), id -> new Room());
    }

    /** Keeps the text and pushes it to both users of the room. */
    /** A room text when a room_id is given, else a chat message. */
    private Object sendText(ApiServer.Request r) {
        if (r.param("room_id", "").isEmpty()) {
            return server.chat.send(r, "text", r.param("message", ""), null);
        }
        String message = r.param("message", "");
        if (message.trim().isEmpty()) {
            return ApiServer.answer("1", "内容不能为空", null);
        }
        Map<String, String> text = new LinkedHashMap<String, String>();
        text.put("room_id", r.param("room_id", ""));
        text.put("type", "text");
        text.put("msg", message);
        Room room = room(r);
        synchronized (room.texts) {
            room.texts.add(text);
        }
        Map<String, Object> frame = new LinkedHashMap<String, Object>();
        frame.put("data", text);
        frame.put("fromUser", profile(r.account));
        server.sockets.push(r.account.uid, "live.message", frame);
        server.sockets.push(r.param("to_uid", ""), "live.message", frame);
        return ApiServer.ok(null);
    }

    private Object packages(ApiServer.Request r) {
        int rows = Integer.parseInt(r.param("_rows", "10"));
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = Integer.parseInt(r.param("_request_id", "0")); i < PACKAGES.length && list.size() < rows; i++) {
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("id", PACKAGES[i][0]);
            item.put("coin", PACKAGES[i][1]);
            item.put("money", PACKAGES[i][2]);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("coin", String.valueOf((long) coin(r.account)));
        data.put("list", list);
        return ApiServer.ok(data);
    }

    /** Places an order; with no payment service here it stays unpaid. */
    private Object order(ApiServer.Request r) {
        Map<String, String> order = new LinkedHashMap<String, String>();
        synchronized (orders) {
            order.put("order_id", String.valueOf(orders.size() + 1));
            order.put("package_id", r.param("package_id", ""));
            order.put("uid", r.account.uid);
            order.put("status", "unpaid");
            orders.add(order);
        }
        return ApiServer.ok(order);
    }

    /** Call time in seconds and the seconds the caller's coins still pay for (-1: an anchor pays nothing). */
    private Object heartbeat(ApiServer.Request r) {
        Room room = room(r);
        if (room.ended) {
            return ApiServer.answer("1", "通话已结束", null);
        }
        long liveTime = (System.currentTimeMillis() - room.startedAt) / 1000;
        charge(room, r.account);
        long remain = "1".equals(r.account.info.get("user_type")) ? -1 : (long) (coin(r.account) * 60 / CALL_PRICE);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("live_time", String.valueOf(liveTime));
        data.put("remain_time", String.valueOf(remain));
        return ApiServer.ok(data);
    }

    private Object leave(ApiServer.Request r) {
        Room room = room(r);
        if (!room.ended) {
            charge(room, r.account);
            charge(room, other(r));
        }
        room.ended = true;
        return ApiServer.ok(null);
    }

    /** Takes the coins for the seconds talked since the last charge from a caller (an anchor pays nothing). */
    private static void charge(Room room, ApiServer.Account account) {
        if ("1".equals(account.info.get("user_type"))) {
            return;
        }
        synchronized (account) {
            long talked = (System.currentTimeMillis() - room.startedAt) / 1000;
            long coins = (talked - room.paidSeconds) * CALL_PRICE / 60;
            room.paidSeconds += coins * 60 / CALL_PRICE;
            account.info.put("coin", String.valueOf((long) Math.max(0, coin(account) - coins)));
        }
    }

    /**
     * Answers a call: a "live.call" opens the call's room and pushes "live.agree" to both users, a
     * lobby call ("home.call" from to_uid) pushes "live.create_by_home_call"; each names the other
     * side as fromUser.
     */
    private Object agree(ApiServer.Request r) {
        String callId = r.param("call_id", "");
        boolean lobby = "home.call".equals(r.param("type", ""));
        String[] call = lobby ? new String[]{r.param("to_uid", ""), r.account.uid, "0"} : server.chat.calls.remove(callId);
        ApiServer.Account caller = call == null ? null : server.account(call[0]);
        ApiServer.Account callee = call == null ? null : server.account(call[1]);
        if (caller == null || callee == null) {
            return ApiServer.answer("1", "通话已结束", null);
        }
        String type = lobby ? "live.create_by_home_call" : "live.agree";
        server.sockets.push(caller.uid, type, match(callId, call[2], caller, callee));
        server.sockets.push(callee.uid, type, match(callId, call[2], callee, caller));
        return ApiServer.ok(null);
    }

    private Map<String, Object> match(String roomId, String roomType, ApiServer.Account to, ApiServer.Account from) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("roomId", roomId);
        data.put("roomType", roomType);
        data.put("relationAttention", follows.contains(to.uid + ">" + from.uid) ? "1" : "0");
        Map<String, Object> frame = new LinkedHashMap<String, Object>();
        frame.put("data", data);
        frame.put("fromUser", profile(from));
        return frame;
    }

    /** Declines or cancels a call: both users get "live.cancel". */
    private Object cancel(ApiServer.Request r) {
        String callId = r.param("call_id", "");
        String[] call = server.chat.calls.remove(callId);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("callId", callId);
        server.sockets.push(call == null ? r.account.uid : call[0], "live.cancel", data);
        server.sockets.push(call == null ? r.param("to_uid", "") : call[1], "live.cancel", data);
        return ApiServer.ok(null);
    }

    private Object recommendWeChat(ApiServer.Request r) {
        if (!r.account.info.containsKey("wechat")) {
            return ApiServer.answer("1", "请先设置微信", null);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("room_id", r.param("room_id", ""));
        data.put("fromUser", profile(r.account));
        server.sockets.push(r.param("to_uid", ""), "live.wechat", data);
        return ApiServer.ok(null);
    }
}
