/*
 * Registers getInfo, which answers with the profile of to_uid or else of the caller, seeded with
 * burn price defaults and, when another user reads it, relation fields from ChatApi. It also
 * registers two send endpoints that copy their listed form fields into a message info with status
 * "0" and a burn_time, and store the message through ChatApi.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in endpoints for a user's profile (getInfo, with the burn-after-read price settings and
 * the reader's relation to the user) and
 * for sending burn-after-read media, which go into the chat's message store.
 */
class BurnApi {

    /** The burn-after-read price settings every profile starts with. */
    private static final String[][] BURN_DEFAULTS = {
            {"burn_image_range", "10-100"}, {"burn_image_interval", "10"}, {"burn_image_default", "20"},
            {"burn_video_range", "20-200"}, {"burn_video_interval", "20"}, {"burn_video_default", "60"}};

    /** Seconds a paid burn-after-read picture stays open; a video stays open for its length. */
    private static final String BURN_IMAGE_SECONDS = "5";

    private final ApiServer server;

    BurnApi(ApiServer server) {
        this.server = server;
        server.register("api/User.Info/getInfo", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                ApiServer.Account user = BurnApi.this.server.account(request.param("to_uid", null));
                if (user == null) {
                    user = request.account;
                }
                if (user == null) {
                    return ApiServer.answer("1", "用户不存在", null);
                }
                for (String[] setting : BURN_DEFAULTS) {
                    user.info.putIfAbsent(setting[0], setting[1]);
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>(user.info);
                data.put("uid", user.uid);
                if (request.account != null && request.account != user) {
                    server.chat.relation(request.account.uid, user.uid, data);
                }
                return ApiServer.ok(data);
            }
        });
        server.register("api/Room.Message/sendBurnImageV2", send("burnv2", "[阅后即焚照片]", "image_url", "image_width", "image_height", "coin"));
        server.register("api/Room.Message/sendBurnVideo", send("burn_video", "[阅后即焚视频]", "video_url", "video_time", "coin"));
    }

    private ApiServer.Endpoint send(final String type, final String label, final String... fields) {
        return new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                if (request.account == null) {
                    return ApiServer.answer("-1", "请先登录", null);
                }
                Map<String, Object> info = new LinkedHashMap<String, Object>();
                for (String field : fields) {
                    info.put(field, request.param(field, ""));
                }
                info.put("status", "0");
                info.put("burn_time", request.param("video_time", BURN_IMAGE_SECONDS));
                return server.chat.send(request, type, label, info);
            }
        };
    }
}
