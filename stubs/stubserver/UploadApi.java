package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the object storage the app uploads media to: put stores a file (form fields key and
 * file, base64) in memory, get serves it back by key.
 */
class UploadApi {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();

    UploadApi(ApiServer server) {
        server.register("api/Upload.Oss/put", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                String key = request.param("key", null);
                if (key == null) {
                    throw new IllegalArgumentException("key missing");
                }
                objects.put(key, java.util.Base64.getDecoder().decode(request.param("file", "")));
                return ApiServer.ok(key);
            }
        });
        server.register("api/Upload.Oss/get", new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                byte[] content = objects.get(request.param("key", ""));
                if (content == null) {
                    throw new IllegalArgumentException("no such object");
                }
                return content;
            }
        });
    }
}
