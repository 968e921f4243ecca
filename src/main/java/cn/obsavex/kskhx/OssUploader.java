/*
 * Runs an upload entirely on the thread pool. It reads the whole file into memory, Base64-encodes
 * it, and posts it with a time-based key as a form to the API server's put path. Success or
 * failure is then posted to the callback on the main thread. getUrl builds the matching read URL
 * for a key.
 */
package cn.obsavex.kskhx;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a local file to the object storage under a fresh key, off the main thread, and gives
 * the public URL of an uploaded key. The storage is the upload endpoint of the API server.
 */
public class OssUploader {

    private static final String PUT_PATH = "api/Upload.Oss/put";
    private static final String GET_PATH = "api/Upload.Oss/get";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void upload(final String localPath, final OssUploadCallback callback) {
        // The API base is read on the calling thread before the task is queued, so the upload goes
        // to the endpoint that was current when upload() was called.
        final String base = HttpClient.apiBase();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A file at /sdcard/photo.jpg uploaded when the clock reads 1234 gets the key
                // 1234_photo.jpg.
                final String key = System.currentTimeMillis() + "_" + new File(localPath).getName();
                ClientException clientError = null;
                ServiceException serviceError = null;
                try {
                    int status = put(base, key, readFile(localPath));
                    // Any status outside 200–299 counts as refused: 201 / 100 is 2 and succeeds,
                    // while 404 / 100 is 4 and fails.
                    if (status / 100 != 2) {
                        serviceError = new ServiceException(status, "upload refused: HTTP " + status);
                    }
                } catch (IOException e) {
                    clientError = new ClientException(e);
                }
                final ClientException client = clientError;
                final ServiceException service = serviceError;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (client == null && service == null) {
                            // The request argument is the local path, and the result argument is
                            // always null.
                            callback.onSuccess(localPath, null, key);
                        } else {
                            callback.onFailure(localPath, client, service);
                        }
                    }
                });
            }
        });
    }

    /** The public URL of an uploaded object. */
    public String getUrl(String ossKey) {
        try {
            // The key is URL-encoded, so a space in a file name becomes "+" in the query.
            return HttpClient.apiBase() + GET_PATH + "?key=" + URLEncoder.encode(ossKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A missing file throws FileNotFoundException, which upload() reports as a client error.
     */
    private static byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            AssetCopier.copy(in, buffer);
            return buffer.toByteArray();
        } finally {
            in.close();
        }
    }

    private static int put(String base, String key, byte[] content) throws IOException {
        // NO_WRAP keeps the Base64 on one line. It is then URL-encoded because '+', '/' and '='
        // would otherwise be misread in a form body.
        String form = "key=" + URLEncoder.encode(key, "UTF-8") + "&file="
                + URLEncoder.encode(Base64.encodeToString(content, Base64.NO_WRAP), "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(base + PUT_PATH).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            // The body must be written and closed before getResponseCode() sends the request and
            // waits for the answer.
            out.close();
            return conn.getResponseCode();
        } finally {
            // The connection is disconnected even when writing or reading the status throws.
            conn.disconnect();
        }
    }
}
