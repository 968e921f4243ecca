/*
 * Every record lives only in memory, and invites, income, exchanges and export paths all draw ids
 * from one shared counter, so the ids in one list have gaps and a cursor is just an id to go
 * below. For each page row, the day_points and day_commssion totals are summed over the account's
 * income records on that row's date, whatever kind of list is being paged. Each export registers a
 * new endpoint that serves the CSV bytes built at that moment.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in endpoints of the invite/share module: the share settings, each account's invites,
 * invite earnings and points exchanges, paged newest first from the "_request_id" cursor, and
 * exports of the earnings as CSV files the server then serves. Records are made by
 * {@link #addInvite}, {@link #addIncome} and {@link #addExchange}; an account's "invite_type"
 * ("1" user, "2" union) sits in its info.
 */
public class ShareApi {

    private static final Map<ApiServer, ShareApi> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<ApiServer, ShareApi>());
    private static final long DAY = 24L * 3600 * 1000;

    /** The share settings getInfoV2 answers with (title, domain, share_rule, invite_ratio, ...). */
    public final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();
    private final List<Map<String, Object>> invites = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final List<Map<String, Object>> income = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final List<Map<String, Object>> exchanges = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final ApiServer server;

    ShareApi(ApiServer server) {
        this.server = server;
        BY_SERVER.put(server, this);
        server.register("api/Home.Share/getInfoV2", r -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>(settings);
            data.put("invite_type", r.account == null ? "1" : r.account.info.getOrDefault("invite_type", "1"));
            return ApiServer.ok(data);
        });
        server.register("api/Home.Share/getUserInviteInfo", this::inviteInfo);
        server.register("api/Home.Share/getUnionInviteInfo", this::inviteInfo);
        server.register("api/Home.Share/getUserIncomeList", r -> page(r, income, "request_id"));
        server.register("api/Home.Share/getUnionIncomeList", r -> page(r, income, "request_id"));
        server.register("api/Home.Share/getUserInviteList", r -> page(r, invites, "request_id"));
        server.register("api/Home.Share/getUnionInviteList", r -> page(r, invites, "request_id"));
        server.register("api/home.share/exchangeLog", r -> page(r, exchanges, "_request_id"));
        server.register("api/home.share/addExport", this::export);
    }

    public static ShareApi of(ApiServer server) {
        return BY_SERVER.get(server);
    }

    /** The inviter has invited a new user of the nickname at the time (ms). */
    public void addInvite(String inviterUid, String nickname, long time) {
        invites.add(record(inviterUid, time, "nickname", nickname));
    }

    /** The user has earned points and commission (yuan) from the invited user's spending. */
    public void addIncome(String uid, String nickname, String points, String commission, long time) {
        income.add(record(uid, time, "nickname", nickname, "points", points, "commission", commission));
    }

    /** The user has exchanged points for the titled item. */
    public void addExchange(String uid, String title, String points, long time) {
        exchanges.add(record(uid, time, "title", title, "points", points));
    }

    private Map<String, Object> record(String uid, long time, String... fields) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        record.put("id", nextId.getAndIncrement());
        record.put("uid", uid);
        record.put("time", time);
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }

    private static String format(String pattern, Object time) {
        return new SimpleDateFormat(pattern).format(new Date((Long) time));
    }

    private List<Map<String, Object>> mine(List<Map<String, Object>> records, String uid) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        synchronized (records) {
            for (Map<String, Object> record : records) {
                if (record.get("uid").equals(uid)) {
                    mine.add(0, record);
                }
            }
        }
        return mine;
    }

    private static double sum(List<Map<String, Object>> records, String field, String date) {
        double total = 0;
        for (Map<String, Object> record : records) {
            if (date == null || date.equals(format("yyyy-MM-dd", record.get("time")))) {
                total += Double.parseDouble((String) record.get(field));
            }
        }
        return total;
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }

    private Object inviteInfo(ApiServer.Request r) {
        if (r.account == null) {
            return ApiServer.answer("401", "请先登录", null);
        }
        List<Map<String, Object>> mine = mine(invites, r.account.uid);
        List<Map<String, Object>> earned = mine(income, r.account.uid);
        long now = System.currentTimeMillis();
        String today = format("yyyy-MM-dd", now);
        String yesterday = format("yyyy-MM-dd", now - DAY);
        int todayCount = 0;
        int yesterdayCount = 0;
        for (Map<String, Object> invite : mine) {
            String date = format("yyyy-MM-dd", invite.get("time"));
            todayCount += date.equals(today) ? 1 : 0;
            yesterdayCount += date.equals(yesterday) ? 1 : 0;
        }
        int lastDay = 0;
        synchronized (invites) {
            for (Map<String, Object> invite : invites) {
                lastDay += now - (Long) invite.get("time") < DAY ? 1 : 0;
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("invite_num", String.valueOf(mine.size()));
        data.put("today_invite", String.valueOf(todayCount));
        data.put("yesterday_invite", String.valueOf(yesterdayCount));
        data.put("share_points", amount(sum(earned, "points", null)));
        data.put("share_commission", amount(sum(earned, "commission", null)));
        data.put("day_invite_total", String.valueOf(lastDay));
        return ApiServer.ok(data);
    }

    /** The account's records after the cursor, newest first, at most _rows of them; none: no list. */
    private Object page(ApiServer.Request r, List<Map<String, Object>> records, String cursorKey) {
        if (r.account == null) {
            return ApiServer.answer("401", "请先登录", null);
        }
        List<Map<String, Object>> earned = mine(income, r.account.uid);
        int cursor = Integer.parseInt(r.param("_request_id", "0"));
        int rows = Integer.parseInt(r.param("_rows", "20"));
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> record : mine(records, r.account.uid)) {
            int id = (Integer) record.get("id");
            if ((cursor == 0 || id < cursor) && list.size() < rows) {
                Map<String, Object> item = new LinkedHashMap<String, Object>(record);
                String date = format("yyyy-MM-dd", record.get("time"));
                item.put(cursorKey, String.valueOf(id));
                item.put("create_date", date);
                item.put("create_time", format("yyyy-MM-dd HH:mm", record.get("time")));
                item.put("day_points", amount(sum(earned, "points", date)));
                item.put("day_commssion", amount(sum(earned, "commission", date)));
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", list.isEmpty() ? null : list);
        return ApiServer.ok(data);
    }

    /** Writes the earnings of the last "type" days as CSV and answers the link it is served at. */
    private Object export(ApiServer.Request r) {
        if (r.account == null) {
            return ApiServer.answer("401", "请先登录", null);
        }
        int days;
        try {
            days = Integer.parseInt(r.param("type", ""));
        } catch (NumberFormatException e) {
            return ApiServer.answer("1", "导出范围有误", null);
        }
        StringBuilder csv = new StringBuilder("date,nickname,points,commission\n");
        long since = System.currentTimeMillis() - days * DAY;
        for (Map<String, Object> record : mine(income, r.account.uid)) {
            if ((Long) record.get("time") >= since) {
                csv.append(format("yyyy-MM-dd HH:mm", record.get("time"))).append(',').append(record.get("nickname"))
                        .append(',').append(record.get("points")).append(',').append(record.get("commission")).append('\n');
            }
        }
        final byte[] bytes = csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        String path = "export/" + r.account.uid + "-" + nextId.getAndIncrement() + ".csv";
        server.register(path, request -> bytes);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("url", server.baseUrl() + path);
        return ApiServer.ok(data);
    }
}
