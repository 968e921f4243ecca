package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the home screen: the settings getConfig adds for it, the unread
 * message counts, the red pack (one per user, claimable after its delay, credited once), the
 * first-charge offer (24 hours from the user's first look, gone once charged), free call coupons,
 * moment reward packs, RTC log reports and page visits; and the customer-service account. A user's
 * state is kept in the account's info map: "messages" (greetings and notices, each {kind: greet or
 * system; read}),
 * "coupon_list", "coin", "red_pack", "red_pack_delay" (seconds, 60 unless set), "read_packs"
 * (reward id to {reward_id, title, content, coin}), "first_charged" ("1" once charged), "agora_logs",
 * "pages".
 */
class HomeInfoApi {

    private static final long FIRST_CHARGE_MILLIS = 24 * 3600 * 1000L;

    HomeInfoApi(final ApiServer server) {
        LoginApi.of(server).config.putAll(config());
        ApiServer.Account service = server.createAccount("");
        service.info.put("nickname", "客服");
        LoginApi.of(server).config.put("customeService", service.uid);
        server.register("api/System.Msg/msg_count", signedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                return ApiServer.ok(unreadCounts(server, request.account));
            }
        }));
        server.register("api/User.Info/getRedenvelopes", signedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                return ApiServer.ok(redPackState(request.account));
            }
        }));
        server.register("api/User.Info/receiveRedenvelopes", signedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                return receiveRedPack(request.account);
            }
        }));
        server.register("api/User.Info/getCouponList", signedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                return ApiServer.ok(coupons(request));
            }
        }));
        server.register("api/User.Info/momentsCompleteGive", signedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                return giveReadPack(request.account, request.param("id", ""));
            }
        }));
        server.register("api/User.Info/uploadAgoraLog", signedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                list(request.account, "agora_logs").add(request.param("url", ""));
                return ApiServer.ok(null);
            }
        }));
        server.register("api/Home.Stat/page", signedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                list(request.account, "pages").add(request.param("page", ""));
                return ApiServer.ok(null);
            }
        }));
    }

    private static ApiServer.Endpoint signedIn(final ApiServer.Endpoint endpoint) {
        return new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) throws Exception {
                if (request.account == null) {
                    return ApiServer.answer("401", "请先登录", null);
                }
                synchronized (request.account) {
                    return endpoint.handle(request);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(ApiServer.Account account, String key) {
        account.info.putIfAbsent(key, new ArrayList<T>());
        return (List<T>) account.info.get(key);
    }

    private static String text(ApiServer.Account account, String key, String def) {
        Object value = account == null ? null : account.info.get(key);
        return value == null ? def : String.valueOf(value);
    }

    private static int number(ApiServer.Account account, String key) {
        return Integer.parseInt(text(account, key, "0"));
    }

    /** The settings the home screen keeps, added to what getConfig (LoginApi) answers. */
    private static Map<String, Object> config() {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("game_live_show", "1");
        data.put("professions", Arrays.asList("学生", "教师", "医生", "工程师", "自由职业"));
        data.put("user_education", Arrays.asList("高中", "大专", "本科", "硕士", "博士"));
        data.put("user_dating", Arrays.asList("聊天", "交友", "恋爱"));
        data.put("user_annual_income", Arrays.asList("5万以下", "5-10万", "10-20万", "20万以上"));
        data.put("share_export_range", "1-30");
        data.put("user_height", map("maximum_height", "220", "minimum_height", "140"));
        data.put("user_weight", map("maximum_weight", "150", "minimum_weight", "35"));
        data.put("hobbys", Arrays.asList("旅行", "音乐", "电影", "运动"));
        data.put("reply_time_limit", "60");
        data.put("agora_log_upload", "0");
        return data;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return map;
    }

    /**
     * The user's unread counts: chat messages not yet read (from the customer-service account they
     * count as customer service) from the chat's message store, greetings and system notices from
     * the account's "messages".
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> unreadCounts(ApiServer server, ApiServer.Account account) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        String avatar = "";
        Object service = LoginApi.of(server).config.get("customeService");
        for (Map<String, Object> message : server.chat.messagesTo(account.uid)) {
            Map<String, Object> from = (Map<String, Object>) message.get("fromUser");
            if ("0".equals(ChatApi.data(message).get("status"))) {
                String kind = from.get("uid").equals(service) ? "custom_service" : "chat";
                counts.put(kind, counts.containsKey(kind) ? counts.get(kind) + 1 : 1);
                if ("chat".equals(kind) && from.get("avatar") != null) {
                    avatar = String.valueOf(from.get("avatar"));
                }
            }
        }
        for (Map<String, Object> message : HomeInfoApi.<Map<String, Object>>list(account, "messages")) {
            if (!Boolean.TRUE.equals(message.get("read"))) {
                String kind = String.valueOf(message.get("kind"));
                counts.put(kind, counts.containsKey(kind) ? counts.get(kind) + 1 : 1);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        for (String kind : Arrays.asList("chat", "custom_service", "greet", "system")) {
            data.put((kind.equals("chat") ? "chatted" : kind) + "_msg_count",
                    String.valueOf(counts.containsKey(kind) ? counts.get(kind) : 0));
        }
        data.put("chatted_msg_count_avatar", avatar);
        return data;
    }

    /** The user's red pack, made on the first look: claimable "red_pack_delay" seconds later. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> redPack(ApiServer.Account account) {
        if (!account.info.containsKey("red_pack")) {
            long delay = Long.parseLong(text(account, "red_pack_delay", "60")) * 1000;
            account.info.put("red_pack", map("claimable_at", System.currentTimeMillis() + delay, "claimed", false,
                    "rewards", Arrays.asList(map("icon", "", "name", "coupon", "num", "2"),
                            map("icon", "", "name", "coin", "num", "100"))));
        }
        return (Map<String, Object>) account.info.get("red_pack");
    }

    private static Map<String, Object> redPackState(ApiServer.Account account) {
        Map<String, Object> pack = redPack(account);
        long left = Math.max(0, (Long) pack.get("claimable_at") - System.currentTimeMillis());
        return map("is_receive", !(Boolean) pack.get("claimed"), "after_time", String.valueOf((left + 999) / 1000),
                "info", map("title", "新人红包", "content", pack.get("rewards")));
    }

    @SuppressWarnings("unchecked")
    private static Object receiveRedPack(ApiServer.Account account) {
        Map<String, Object> pack = redPack(account);
        if ((Boolean) pack.get("claimed")) {
            return ApiServer.answer("2", "红包已领取", null);
        }
        if ((Long) pack.get("claimable_at") > System.currentTimeMillis()) {
            return ApiServer.answer("1", "还没到领取时间", null);
        }
        pack.put("claimed", true);
        for (Map<String, Object> reward : (List<Map<String, Object>>) pack.get("rewards")) {
            int num = Integer.parseInt(String.valueOf(reward.get("num")));
            if ("coupon".equals(reward.get("name"))) {
                for (int i = 0; i < num; i++) {
                    list(account, "coupon_list").add(map("id", String.valueOf(list(account, "coupon_list").size() + 1),
                            "name", "免费体验券"));
                }
            } else {
                account.info.put("coin", number(account, "coin") + num);
            }
        }
        return ApiServer.answer("0", "领取成功", null);
    }

    /** The first-charge offer: 24 hours from the user's first look, gone once charged. */
    static Map<String, Object> firstCharge(ApiServer.Account account) {
        account.info.putIfAbsent("first_seen", System.currentTimeMillis());
        long left = (Long) account.info.get("first_seen") + FIRST_CHARGE_MILLIS - System.currentTimeMillis();
        if ("1".equals(account.info.get("first_charged")) || left <= 0) {
            return ApiServer.answer("1", "没有首充优惠", null);
        }
        return ApiServer.ok(map("small_picture", "", "big_picture", "", "first_charge_time", String.valueOf(left / 1000)));
    }

    /** Paged by cursor: _request_id is the id after which the page starts, _rows its size. */
    private static Map<String, Object> coupons(ApiServer.Request request) {
        List<Map<String, Object>> all = list(request.account, "coupon_list");
        int from = Integer.parseInt(request.param("_request_id", "0"));
        int rows = Integer.parseInt(request.param("_rows", "20"));
        return map("total", String.valueOf(all.size()),
                "list", new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))));
    }

    @SuppressWarnings("unchecked")
    private static Object giveReadPack(ApiServer.Account account, String id) {
        Map<String, Object> packs = (Map<String, Object>) account.info.get("read_packs");
        Map<String, Object> pack = packs == null ? null : (Map<String, Object>) packs.get(id);
        if (pack == null) {
            return ApiServer.answer("1", "奖励不存在", null);
        }
        if (Boolean.TRUE.equals(pack.get("claimed"))) {
            return ApiServer.answer("2", "奖励已领取", null);
        }
        pack.put("claimed", true);
        account.info.put("coin", number(account, "coin") + Integer.parseInt(String.valueOf(pack.get("coin"))));
        return ApiServer.ok(pack);
    }
}
