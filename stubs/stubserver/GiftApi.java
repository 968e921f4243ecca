package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in endpoints of gifts and intimacy: the gift catalogue, sending a gift (paid from the
 * sender's "coin", it warms the pair's intimacy by its price and goes into the chat as a "gift"
 * message), the intimacy levels of a pair, and a recharge that no billing backs, so it always
 * answers unpaid. Gifts and levels are added with {@link #addGift} and {@link #addLevel}.
 */
public class GiftApi {

    private static final Map<ApiServer, GiftApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<ApiServer, GiftApi>());
    /** The length (dp) of a level's full progress bar. */
    private static final int BAR = 60;

    private final List<Map<String, Object>> gifts = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final List<Map<String, Object>> levels = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Map<String, Integer> intimacy = new ConcurrentHashMap<String, Integer>();

    private final ApiServer server;

    GiftApi(ApiServer server) {
        this.server = server;
        BY_SERVER.put(server, this);
        server.register("api/Gift.Gift/getList", r -> ApiServer.ok(gifts));
        server.register("api/Gift.Gift/send", this::send);
        server.register("api/Gift.Gift/recharge", r -> ApiServer.answer("1", "未支付", null));
        server.register("api/User.info/intimacyLevel", this::intimacyLevel);
    }

    public static GiftApi of(ApiServer server) {
        return BY_SERVER.get(server);
    }

    /** Adds a gift to the catalogue; returns its id. */
    public String addGift(String name, int price, String icon) {
        Map<String, Object> gift = new LinkedHashMap<String, Object>();
        gift.put("requestId", String.valueOf(gifts.size() + 1));
        gift.put("name", name);
        gift.put("price", String.valueOf(price));
        gift.put("icon", icon);
        gifts.add(gift);
        return (String) gift.get("requestId");
    }

    /** Adds the next intimacy level: reached at the threshold (℃), unlocking the privilege. */
    public void addLevel(String name, int threshold, String equity) {
        Map<String, Object> level = new LinkedHashMap<String, Object>();
        level.put("name", name);
        level.put("threshold", threshold);
        level.put("equity", equity);
        levels.add(level);
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
    }

    private Object send(ApiServer.Request r) {
        if (r.account == null) {
            return ApiServer.answer("401", "请先登录", null);
        }
        Map<String, Object> gift = null;
        for (Map<String, Object> g : new ArrayList<Map<String, Object>>(gifts)) {
            gift = g.get("requestId").equals(r.param("gift_id", "")) ? g : gift;
        }
        if (gift == null) {
            return ApiServer.answer("1", "礼物不存在", null);
        }
        int price = Integer.parseInt((String) gift.get("price"));
        synchronized (r.account) {
            int coin = Integer.parseInt(String.valueOf(r.account.info.getOrDefault("coin", "0")));
            if (coin < price) {
                return ApiServer.answer("1001", "金币不足，请先充值", null);
            }
            r.account.info.put("coin", String.valueOf(coin - price));
        }
        intimacy.merge(pair(r.account.uid, r.param("to_uid", "")), price, Integer::sum);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("gift_id", gift.get("requestId"));
        server.chat.send(r, "gift", "送出 " + gift.get("name"), info);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("coin", r.account.info.get("coin"));
        return ApiServer.ok(data);
    }

    /**
     * The pair's levels: each reached or not, with a bar (dp) as full as the way from the level
     * before it; the privileges; "differ", the pair's intimacy (℃); and a hint to the next level.
     */
    private Object intimacyLevel(ApiServer.Request r) {
        if (r.account == null) {
            return ApiServer.answer("401", "请先登录", null);
        }
        int value = intimacy.getOrDefault(pair(r.account.uid, r.param("user_id", "")), 0);
        List<Map<String, Object>> leverList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> equityList = new ArrayList<Map<String, Object>>();
        String title = null;
        int previous = 0;
        for (Map<String, Object> level : new ArrayList<Map<String, Object>>(levels)) {
            int threshold = (Integer) level.get("threshold");
            String reached = value >= threshold ? "1" : "0";
            int span = Math.max(threshold - previous, 1);
            Map<String, Object> lever = new LinkedHashMap<String, Object>();
            lever.put("name", level.get("name"));
            lever.put("isLeverCheck", reached);
            lever.put("schedule", String.valueOf(BAR * Math.min(Math.max(value - previous, 0), span) / span));
            leverList.add(lever);
            Map<String, Object> equity = new LinkedHashMap<String, Object>();
            equity.put("name", level.get("equity"));
            equity.put("is_lock", reached);
            equityList.add(equity);
            if (value < threshold && title == null) {
                title = "再升温" + (threshold - value) + "℃成为" + level.get("name");
            }
            previous = threshold;
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("differ", String.valueOf(value));
        data.put("title", title == null ? "已达最高亲密等级" : title);
        data.put("lever_list", leverList);
        data.put("equityList", equityList);
        return ApiServer.ok(data);
    }
}
