package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints for a user's profile (getInfo, with the burn-after-read price settings) and
 * for sending images and burn-after-read media: each message is kept in the receiver's inbox.
 */
class BurnApi {

    /** The burn-after-read price settings every profile starts with. */
    private static final String[][] BURN_DEFAULTS = {
            {"burn_image_range", "10-100"}, {"burn_image_interval", "10"}, {"burn_image_default", "20"},
            {"burn_video_range", "20-200"}, {"burn_video_interval", "20"}, {"burn_video_default", "60"}};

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
                data.remove("inbox");
                data.put("uid", user.uid);
                return ApiServer.ok(data);
            }
        });
        server.register("api/Room.Message/sendBurnImageV2", send("burn_image", "image_url", "image_width", "image_height", "coin"));
        server.register("api/Room.Message/sendBurnVideo", send("burn_video", "video_url", "video_time", "coin"));
        server.register("api/Room.message/sendImage", send("image", "image_url", "image_width", "image_height"));
    }

    private ApiServer.Endpoint send(final String type, final String... fields) {
        return new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                ApiServer.Account to = server.account(request.param("to_uid", null));
                if (request.account == null) {
                    return ApiServer.answer("-1", "请先登录", null);
                }
                if (to == null) {
                    return ApiServer.answer("1", "用户不存在", null);
                }
                Map<String, Object> message = new LinkedHashMap<String, Object>();
                message.put("type", type);
                message.put("from_uid", request.account.uid);
                for (String field : fields) {
                    message.put(field, request.param(field, ""));
                }
                inbox(to).add(message);
                return ApiServer.answer("0", "发送成功", message);
            }
        };
    }

    /** The messages sent to the account, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> inbox(ApiServer.Account account) {
        account.info.putIfAbsent("inbox", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        return (List<Map<String, Object>>) account.info.get("inbox");
    }
}
