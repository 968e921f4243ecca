/*
 * request builds the form on the calling thread, runs send on the ThreadPool and posts the body or
 * the IOException back through a main-looper Handler. The form starts with user_token and user_uid
 * from UserPrefs, followed by the caller's params. send chooses GET or POST, rejects statuses
 * outside 2xx and reads the body as UTF-8.
 */
package cn.obsavex.kskhx;

import android.os.Handler;
import android.os.Looper;

import com.obsavex.ksk.MyApplication;
import com.obsavex.ksk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends form-encoded requests to the API server off the main thread, with the stored user token
 * and uid, and answers on the main thread. The server's base address is the AppConfig setting
 * "api_base", by default the string resource api_base_url.
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void request(final HttpCallback callback, final String method, Map<String, ?> params, final String path) {
        final Map<String, Object> form = new LinkedHashMap<String, Object>();
        form.put("user_token", UserPrefs.getInstance().getString("user_token", ""));
        form.put("user_uid", UserPrefs.getInstance().getString("user_uid", ""));
        if (params != null) {
            // putAll comes after the two auth entries, so params with the same keys replace their
            // values while those keys keep first place in the order.
            form.putAll(params);
        }
        // Read here, before the hand-off, so the request uses the base address in effect at call
        // time.
        final String base = apiBase();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only IOExceptions, which include malformed URLs and statuses outside 2xx,
                    // reach onFail; the callback must be non-null, as both posts call it.
                    final String body = send(base, method, encode(form), path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e);
                        }
                    });
                }
            }
        });
    }

    /** Reports that the user opened a page ("home", "nearby", ...); the answer is not needed. */
    public void trackPage(String page) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("page", page);
        // The empty callback drops the outcome either way.
        request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Home.Stat/page");
    }

    /** Reports the page now on screen to the page analytics. */
    public void reportPage(String page) {
        // Goes to PageTracker, not to the server; trackPage does the server report.
        PageTracker.onPageStart(page);
    }

    static String apiBase() {
        String base = AppConfig.getInstance().getString("api_base",
                MyApplication.getAppContext().getString(R.string.api_base_url));
        // A trailing slash is added when missing, so a relative path such as api/Home.Stat/page
        // joins directly after the base.
        return base.endsWith("/") ? base : base + "/";
    }

    private static String encode(Map<String, Object> form) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : form.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            Object value = entry.getValue();
            // Null values become empty strings; keys and values are URL-encoded in UTF-8, so a
            // space becomes + and & becomes %26.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }

    private static String send(String base, String method, String form, String path) throws IOException {
        // Any method other than get, compared without case, is sent as POST.
        boolean get = "get".equalsIgnoreCase(method);
        // For GET the form becomes the query string; it is never empty, since the two auth entries
        // are always present.
        URL url = new URL(base + path + (get ? "?" + form : ""));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // 10 s to connect and 20 s to read; a timeout surfaces as an IOException.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Integer division keeps only the status class: 204 gives 2 and passes, while 302 or
            // 404 throw with the status in the message.
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " for " + path);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            AssetCopier.copy(in, buffer);
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect();
        }
    }
}
