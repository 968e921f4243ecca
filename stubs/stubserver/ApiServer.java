package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's API server: a small HTTP server on this machine that keeps its state in
 * memory and answers from it. Paths are matched without regard to letter case. Each answer is the
 * JSON {"code", "msg", "data"} the app's beans read. Start it with
 * {@code mvn -q compile exec:java -Dexec.mainClass=stubserver.ApiServer [-Dexec.args=PORT]}.
 */
public class ApiServer {

    /** One endpoint: answers a request from the server's state. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A request as an endpoint sees it: its form fields and the account of its token. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Account account;

        Request(String path, Map<String, String> params, Account account) {
            this.path = path;
            this.params = params;
            this.account = account;
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? def : value;
        }
    }

    /** A user of the server. */
    public static class Account {
        public final String uid;
        public final String token;
        public final String phone;
        /** Profile and state fields, as the app's beans name them. */
        public final Map<String, Object> info = new ConcurrentHashMap<String, Object>();

        Account(String uid, String token, String phone) {
            this.uid = uid;
            this.token = token;
            this.phone = phone;
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
    private final Map<String, Account> accountsByUid = new ConcurrentHashMap<String, Account>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private HttpServer http;
    /** The IM socket: endpoints push frames to a user's connections through it. */
    public SocketHub sockets;
    /** The chat's message store, which every endpoint that sends a message writes to. */
    public ChatApi chat;
    /** The follow relations live here. */
    LiveApi live;

    public ApiServer() {
        new HomeApi(this);
        // login
        new LoginApi(this);

        // share, exchange, intimacy
        new ShareApi(this);
        new GiftApi(this);

        // tasks, burn-after-read
        new UploadApi(this);
        new BurnApi(this);
        new TaskApi(this);

        // IM socket
        sockets = new SocketHub(this);

        // video call
        live = new LiveApi(this);

        // home
        new HomeInfoApi(this);

        // chat
        chat = new ChatApi(this);
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Starts listening on the loopback address; port 0 takes a free port. */
    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        sockets.start(port == 0 ? 0 : port + 1);
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base address the app's HttpClient is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        sockets.stop();
    }

    /** Creates an account with a fresh uid and token. */
    public Account createAccount(String phone) {
        String uid = String.valueOf(nextUid.getAndIncrement());
        Account account = new Account(uid, "tk" + uid + Long.toHexString(System.nanoTime()), phone);
        accountsByUid.put(uid, account);
        return account;
    }

    public Account account(String uid) {
        return uid == null ? null : accountsByUid.get(uid);
    }

    public Account accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account account : accountsByUid.values()) {
            if (account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    public Account accountByPhone(String phone) {
        for (Account account : accountsByUid.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** The requests served so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<Request>(received);
        }
    }

    public static Map<String, Object> ok(Object data) {
        return answer("0", "ok", data);
    }

    public static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return body;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
        Request request = new Request(path, params, accountByToken(params.get("user_token")));
        received.add(request);
        Endpoint endpoint = endpoints.get(path.toLowerCase(Locale.ROOT));
        int status = 200;
        Object body;
        if (endpoint == null) {
            status = 404;
            body = answer("404", "no such endpoint: " + path, null);
        } else {
            try {
                body = endpoint.handle(request);
            } catch (Exception e) {
                status = 500;
                body = answer("500", String.valueOf(e), null);
            }
        }
        byte[] bytes = (body instanceof byte[]) ? (byte[]) body : GSON.toJson(body).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer().start(port);
        System.out.println("API server stand-in on " + server.baseUrl() + ", IM socket on " + server.sockets.url());
    }
}
