package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in endpoints of the Home module: the channel ad activations (oppo, vivo), counted per
 * channel.
 */
class HomeApi {

    private final Map<String, AtomicInteger> adActivations = new ConcurrentHashMap<String, AtomicInteger>();

    HomeApi(ApiServer server) {
        server.register("api/Home.Domain/oppoad", activation("oppo"));
        server.register("api/Home.Domain/vivoad", activation("vivo"));
    }

    private ApiServer.Endpoint activation(final String channel) {
        return new ApiServer.Endpoint() {
            @Override
            public Object handle(ApiServer.Request request) {
                adActivations.putIfAbsent(channel, new AtomicInteger());
                int count = adActivations.get(channel).incrementAndGet();
                Map<String, Object> data = new ConcurrentHashMap<String, Object>();
                data.put("channel", channel);
                data.put("activations", count);
                return ApiServer.ok(data);
            }
        };
    }
}
