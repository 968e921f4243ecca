/*
 * Every endpoint here except the ad reward callback first passes loggedIn, which answers code -1
 * when no account is attached to the request. A task's status is read from the account's info, and
 * an absent entry counts as "0". complete sets the status to "2" and adds the task's prize to coin
 * while holding the account's lock. A reward order stays in adOrders from taskgivead until
 * adReward removes it, which it does only when the order's user_id matches, and then completes
 * see_video.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in endpoints of the task center: each user's newcomer (cate 0), daily (cate 1) and welfare
 * (cate 2) tasks with their status ("0" to do, "1" prize to claim, "2" done, "3" to share), kept
 * in the account's info as "task_TYPE"; claiming a prize credits the account's "coin". The reward
 * video task takes an order (taskgivead) that the ad platform's reward callback (adReward)
 * completes.
 */
class TaskApi {

    /** cate, type, title, prize. */
    private static final String[][] TASKS = {
            {"0", "notify", "开启消息通知", "10"}, {"0", "comment", "评论一条动态", "10"},
            {"0", "album", "上传相册", "20"}, {"0", "info", "完善资料", "20"},
            {"0", "signature", "填写个性签名", "10"}, {"0", "attestation", "实名认证", "50"},
            {"1", "accost", "搭讪5位用户", "10"}, {"1", "reply_msg", "回复消息", "10"},
            {"1", "reply_msg_2", "回复10条消息", "20"}, {"1", "invite", "邀请好友", "50"},
            {"1", "video_call", "完成一次视频通话", "20"}, {"1", "like", "点赞动态", "5"},
            {"1", "send_trend", "发布动态", "10"},
            {"2", "words", "发送消息", "5"}, {"2", "pair", "完成一次匹配", "10"},
            {"2", "see_video", "观看激励视频", "30"}, {"2", "intimacy", "亲密度提升", "20"},
            {"2", "gifts", "赠送礼物", "20"}};

    private final Map<String, ApiServer.Account> adOrders = new ConcurrentHashMap<String, ApiServer.Account>();

    TaskApi(ApiServer server) {
        server.register("api/user.info/taskcenterV2", loggedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (String[] task : TASKS) {
                    if (task[0].equals(request.param("cate", "0"))) {
                        Map<String, Object> row = new LinkedHashMap<String, Object>();
                        row.put("type", task[1]);
                        row.put("title", task[2]);
                        row.put("prize", task[3]);
                        row.put("status", status(request.account, task[1]));
                        list.add(row);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("list", list);
                return ApiServer.ok(data);
            }
        }));
        server.register("api/user.info/sysNotify", loggedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                if (!"2".equals(status(request.account, "notify"))) {
                    complete(request.account, "notify");
                }
                return ApiServer.ok(null);
            }
        }));
        server.register("api/user.info/receivePrize", loggedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                String type = request.param("type", "");
                if (!"1".equals(status(request.account, type))) {
                    return ApiServer.answer("1", "任务未完成", null);
                }
                return ApiServer.ok(complete(request.account, type));
            }
        }));
        server.register("api/user.info/taskgivead", loggedIn(new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                if ("2".equals(status(request.account, "see_video"))) {
                    return ApiServer.answer("1", "今日任务已完成", null);
                }
                String orderNo = "AD" + System.nanoTime();
                adOrders.put(orderNo, request.account);
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                info.put("order_no", orderNo);
                info.put("icon", "");
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("info", info);
                return ApiServer.ok(data);
            }
        }));
        server.register("api/user.info/adReward", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                ApiServer.Account account = adOrders.get(request.param("order_no", ""));
                if (account == null || !account.uid.equals(request.param("user_id", ""))) {
                    return ApiServer.answer("1", "订单无效", null);
                }
                adOrders.remove(request.param("order_no", ""));
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("reward_amount", complete(account, "see_video"));
                data.put("reward_name", "金币");
                return ApiServer.ok(data);
            }
        });
    }

    private static ApiServer.Endpoint loggedIn(final ApiServer.Endpoint endpoint) {
        return new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) throws Exception {
                if (request.account == null) {
                    return ApiServer.answer("-1", "请先登录", null);
                }
                return endpoint.handle(request);
            }
        };
    }

    private static String status(ApiServer.Account account, String type) {
        Object status = account.info.get("task_" + type);
        return status == null ? "0" : String.valueOf(status);
    }

    /** Marks the task done and credits its prize; gives the prize. */
    private static int complete(ApiServer.Account account, String type) {
        int prize = 0;
        for (String[] task : TASKS) {
            if (task[1].equals(type)) {
                prize = Integer.parseInt(task[3]);
            }
        }
        account.info.put("task_" + type, "2");
        synchronized (account) {
            int coin = Integer.parseInt(String.valueOf(account.info.getOrDefault("coin", "0")));
            account.info.put("coin", String.valueOf(coin + prize));
        }
        return prize;
    }
}
