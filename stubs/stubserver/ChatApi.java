/*
 * Keeps every message in one in-memory list, each a map with a _request_id, fromUser and toUser
 * profiles, and a data map whose status is "0", becomes "1" through markRead, or is "2" when the
 * recipient had blacklisted the sender. send resends the sender's existing row when message_id
 * matches it; otherwise it numbers a new message from nextId, sets its heat to the pair's message
 * count plus one, stores it, and pushes a message.send frame to both users, or only to the sender
 * when blocked. history keeps the rows below the _request_id cursor and returns the last _rows of
 * them. burn takes the info's coin price from the reader's coin balance, marks the info burnt and
 * pushes message.burn to both sides. call numbers a room, records caller, callee and room type in
 * calls, and pushes live.call to both users. relation and contactStatus read this message list
 * together with the blacklist sets, LiveApi's follows and the greeted pairs.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in endpoints of the chat: the messages between two users (text, image, voice, private and
 * burn-after-read), their history paged by cursor, greetings, hello phrases, each user's quick
 * replies, notices, coupons, the coin balance, the blacklist, the album and the call request. Each message is pushed through
 * the IM socket as a "message.send" frame to both users, and a call as a "live.call" frame to the
 * caller (who waits for the answer) and the callee.
 */
public class ChatApi {

    private final ApiServer server;
    private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<Map<String, Object>>();
    private final Map<String, Set<String>> blacklists = new ConcurrentHashMap<String, Set<String>>();
    private final Set<String> greeted = Collections.synchronizedSet(new HashSet<String>());
    private final List<Map<String, Object>> greetings = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> notices = new CopyOnWriteArrayList<Map<String, Object>>();
    private final Map<String, List<Map<String, Object>>> quickReplies = new ConcurrentHashMap<String, List<Map<String, Object>>>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicInteger nextRoom = new AtomicInteger(1);
    /** Calls not yet answered or cancelled: call id to caller, callee and room type. */
    final Map<String, String[]> calls = new ConcurrentHashMap<String, String[]>();

    ChatApi(ApiServer server) {
        this.server = server;
        String[] phrases = {"你好呀，可以认识一下吗？", "在吗？想和你聊聊天", "看了你的资料，很喜欢你"};
        for (int i = 0; i < phrases.length; i++) {
            greetings.add(item("id", String.valueOf(i + 1), "type", "1", "content", phrases[i]));
        }
        notices.add(item("id", "1", "content", "文明聊天，谨防诈骗", "cate", "1"));
        server.register("api/Room.message/lists", this::history);
        server.register("api/Room.message/sendImage", r -> send(r, "image", "[图片]", item("image_url", r.param("image_url", ""),
                "image_width", r.param("image_width", "0"), "image_height", r.param("image_height", "0"))));
        server.register("api/Room.message/sendVoice", r -> send(r, "voice", "[语音]", item("voice_url", r.param("voice_url", ""),
                "voice_time", r.param("voice_time", "0"), "status", "0")));
        server.register("api/Room.Message/sendPrivateImage", r -> send(r, "private_image", "[私密照片]", item("image_url",
                r.param("image_url", ""), "image_width", r.param("image_width", "0"), "image_height", r.param("image_height", "0"))));
        server.register("api/Room.Message/burnV2", this::burn);
        server.register("api/Room.Message/burnVideo", this::burn);
        server.register("api/room.Message/playbackVoice", this::playback);
        server.register("api/Room.Message/getContactStatus", this::contactStatus);
        server.register("api/Room.Message/closeTip", r -> {
            r.account.info.put("tip_closed", true);
            return ApiServer.ok(null);
        });
        server.register("api/Room.Live/call", this::call);
        server.register("api/User.Black/add", r -> black(r, true));
        server.register("api/User.Black/del", r -> black(r, false));
        server.register("api/User.Album/lists_message", r -> list(album(r.param("to_uid", ""))));
        server.register("api/room.greet/listsv2", r -> list(greetings));
        server.register("api/room.greet/greetv2", this::greet);
        server.register("api/Room.Greet/lists", r -> list(greetings));
        server.register("api/Room.Cyy/lists", r -> list(quickReplies(r.account.uid, r.param("type", "1"))));
        server.register("api/Home.notice/lists", r -> ApiServer.ok(item("list", notices, "can_off", "1")));
    }

    /** The messages sent to the user (failed ones aside), oldest first. */
    public List<Map<String, Object>> messagesTo(String uid) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> message : messages) {
            if (uid.equals(user(message, "toUser")) && !"2".equals(data(message).get("status"))) {
                list.add(message);
            }
        }
        return list;
    }

    /** Adds a quick reply of the kind ("1" text, "2" picture, "3" voice) to the user's, its fields named as the app reads them. */
    public void addQuickReply(String uid, String kind, String... fields) {
        Map<String, Object> reply = item((Object[]) fields);
        reply.put("type", kind);
        quickReplies.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<Map<String, Object>>()).add(reply);
    }

    /** The reader has read the messages the sender wrote to them: they become "1". */
    void markRead(String readerUid, String senderUid) {
        for (Map<String, Object> message : messages) {
            if (between(message, senderUid, readerUid) && !"2".equals(data(message).get("status"))) {
                data(message).put("status", "1");
            }
        }
    }

    Object send(ApiServer.Request r, String type, String msg, Map<String, Object> info) {
        String from = r.account.uid;
        String to = r.param("to_uid", "");
        if (server.account(to) == null) {
            return ApiServer.answer("1", "用户不存在", null);
        }
        Set<String> blockedBy = blacklists.get(to);
        boolean blocked = blockedBy != null && blockedBy.contains(from);
        String resend = r.param("message_id", null);
        for (Map<String, Object> old : messages) {
            if (resend != null && resend.equals(old.get("_request_id")) && from.equals(user(old, "fromUser"))) {
                if (blocked) {
                    return ApiServer.answer("1", "对方已将你拉黑", null);
                }
                // The sender's row is already there (the app marks it); the peer gets it now.
                data(old).put("status", "0");
                server.sockets.send(to, item("type", "message.send", "_request_id", resend, "data", old));
                return ApiServer.answer("0", "发送成功", item("_request_id", resend));
            }
        }
        // A message to a user who blacklisted the sender fails: kept as status "2" (the sender's
        // fail mark, to resend later) and pushed to the sender alone.
        Map<String, Object> data = item("msg", msg, "create_at", String.valueOf(System.currentTimeMillis() / 1000),
                "type", type, "info", info, "status", blocked ? "2" : "0");
        data.put("heat", String.valueOf(count(from, to) + count(to, from) + 1));
        String id = String.valueOf(nextId.getAndIncrement());
        Map<String, Object> message = item("_request_id", id, "fromUser", profile(from), "toUser", profile(to), "data", data, "status", "0");
        messages.add(message);
        if (blocked) {
            server.sockets.send(from, item("type", "message.send", "_request_id", id, "data", message));
            return ApiServer.answer("1", "对方已将你拉黑", null);
        }
        push(message);
        return ApiServer.answer("0", "发送成功", item("_request_id", id));
    }

    /** The reader's relation to the user a profile shows: blacklisted, followed, and the pair's heat (their messages). */
    void relation(String me, String peer, Map<String, Object> profile) {
        Set<String> blocked = blacklists.get(me);
        profile.put("relation_black", blocked != null && blocked.contains(peer) ? "1" : "0");
        profile.put("relation_attention", server.live.follows.contains(me + ">" + peer) ? "1" : "0");
        profile.put("heat", String.valueOf(count(me, peer) + count(peer, me)));
    }

    /** The pair's messages before the cursor (all when it is empty; the peer's failed ones aside), the last _rows of them, oldest first. */
    private Object history(ApiServer.Request r) {
        String me = r.account.uid;
        String peer = r.param("to_uid", "");
        int cursor = Integer.parseInt(r.param("_request_id", String.valueOf(Integer.MAX_VALUE)));
        int rows = Integer.parseInt(r.param("_rows", "20"));
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> message : messages) {
            if ((between(message, me, peer) || between(message, peer, me) && !"2".equals(data(message).get("status")))
                    && Integer.parseInt((String) message.get("_request_id")) < cursor) {
                page.add(item("_request_id", message.get("_request_id"), "data", message));
            }
        }
        return list(page.subList(Math.max(0, page.size() - rows), page.size()));
    }

    private Object burn(ApiServer.Request r) {
        Map<String, Object> message = find(r.param("message_id", ""));
        if (message == null) {
            return ApiServer.answer("1", "消息不存在", null);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) data(message).get("info");
        if (!"0".equals(info.get("status"))) {
            return ApiServer.answer("1", "已经焚烧", null);
        }
        int price = Integer.parseInt(String.valueOf(info.get("coin")));
        int coin = number(r.account, "coin");
        if (coin < price) {
            return ApiServer.answer("1", "金币不足", null);
        }
        r.account.info.put("coin", coin - price);
        info.put("status", "1");
        Map<String, Object> burnt = item("id", message.get("_request_id"), "status", "1");
        server.sockets.push(user(message, "fromUser"), "message.burn", burnt);
        server.sockets.push(r.account.uid, "message.burn", burnt);
        return ApiServer.ok(item("coin", String.valueOf(coin - price), "burn_time", String.valueOf(info.get("burn_time"))));
    }

    private Object playback(ApiServer.Request r) {
        Map<String, Object> message = find(r.param("id", ""));
        if (message == null) {
            return ApiServer.answer("1", "消息不存在", null);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> info = (Map<String, Object>) data(message).get("info");
        info.put("status", "1");
        return ApiServer.ok(null);
    }

    /** "1" once the peer has written to the user, "2" while only the user has written or greeted, else "0". */
    private Object contactStatus(ApiServer.Request r) {
        String me = r.account.uid;
        String peer = r.param("to_uid", "");
        String status = count(peer, me) > 0 ? "1" : count(me, peer) > 0 || greeted.contains(me + ">" + peer) ? "2" : "0";
        return ApiServer.ok(item("contactStatus", status));
    }

    private Object greet(ApiServer.Request r) {
        String id = r.param("id", "");
        for (Map<String, Object> greeting : greetings) {
            if (id.equals(greeting.get("id"))) {
                greeted.add(r.account.uid + ">" + r.param("to_uid", ""));
                return send(r, "text", (String) greeting.get("content"), null);
            }
        }
        return ApiServer.answer("1", "招呼语不存在", null);
    }

    private Object call(ApiServer.Request r) {
        String to = r.param("to_uid", "");
        if (server.account(to) == null) {
            return ApiServer.answer("1", "用户不存在", null);
        }
        String room = String.valueOf(nextRoom.getAndIncrement());
        Map<String, Object> data = item("data", item("callId", room, "roomType", r.param("room_type", "0")),
                "fromUser", profile(r.account.uid), "toUser", profile(to));
        calls.put(room, new String[]{r.account.uid, to, r.param("room_type", "0")});
        server.sockets.push(to, "live.call", data);
        server.sockets.push(r.account.uid, "live.call", data);
        return ApiServer.ok(item("room_id", room));
    }

    private Object black(ApiServer.Request r, boolean add) {
        Set<String> list = blacklists.computeIfAbsent(r.account.uid, k -> Collections.synchronizedSet(new HashSet<String>()));
        String to = r.param("to_uid", "");
        boolean changed = add ? list.add(to) : list.remove(to);
        return changed ? ApiServer.ok(null) : ApiServer.answer("1", "操作失败", null);
    }

    private List<Map<String, Object>> quickReplies(String uid, String kind) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> reply : quickReplies.getOrDefault(uid, Collections.<Map<String, Object>>emptyList())) {
            if (kind.equals(reply.get("type"))) {
                list.add(reply);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> album(String uid) {
        ApiServer.Account account = server.account(uid);
        Object album = account == null ? null : account.info.get("album");
        return album == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) album;
    }

    private void push(Map<String, Object> message) {
        Map<String, Object> frame = item("type", "message.send", "_request_id", message.get("_request_id"), "data", message);
        server.sockets.send(user(message, "fromUser"), frame);
        server.sockets.send(user(message, "toUser"), frame);
    }

    private Map<String, Object> profile(String uid) {
        ApiServer.Account account = server.account(uid);
        return item("uid", uid, "nickname", account.info.get("nickname"), "avatar", account.info.get("avatar"));
    }

    private Map<String, Object> find(String id) {
        for (Map<String, Object> message : messages) {
            if (id.equals(message.get("_request_id"))) {
                return message;
            }
        }
        return null;
    }

    private int count(String from, String to) {
        int n = 0;
        for (Map<String, Object> message : messages) {
            n += between(message, from, to) ? 1 : 0;
        }
        return n;
    }

    private static boolean between(Map<String, Object> message, String from, String to) {
        return from.equals(user(message, "fromUser")) && to.equals(user(message, "toUser"));
    }

    @SuppressWarnings("unchecked")
    private static String user(Map<String, Object> message, String key) {
        return (String) ((Map<String, Object>) message.get(key)).get("uid");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data(Map<String, Object> message) {
        return (Map<String, Object>) message.get("data");
    }

    private static int number(ApiServer.Account account, String key) {
        Object value = account.info.get(key);
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }

    private static Map<String, Object> list(List<?> list) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("list", list);
        return ApiServer.ok(data);
    }

    private static Map<String, Object> item(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
