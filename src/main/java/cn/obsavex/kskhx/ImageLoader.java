package cn.obsavex.kskhx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image (URL, resource id or content Uri) into an ImageView: the placeholder shows at
 * once, a URL is fetched off the main thread, and the error image shows when it fails.
 * {@code ImageLoader.with(context).load(url).placeholder(res).error(res).into(view)}.
 */
public class ImageLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private Object source;
    private int placeholderRes;
    private int errorRes;
    private boolean gif;
    private CacheMode cacheMode = CacheMode.RESULT;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholderRes = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        this.errorRes = resId;
        return this;
    }

    /** Loads the source as an animated image; the first frame is shown. */
    public ImageLoader asGif() {
        this.gif = true;
        return this;
    }

    public ImageLoader cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        if (source instanceof Integer) {
            view.setImageResource((Integer) source);
        } else if (source instanceof Uri) {
            view.setImageURI((Uri) source);
        } else if (source == null || String.valueOf(source).isEmpty()) {
            showError(view);
        } else {
            final String url = String.valueOf(source);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else {
                                showError(view);
                            }
                        }
                    });
                }
            });
        }
    }

    private void showError(ImageView view) {
        if (errorRes != 0) {
            view.setImageResource(errorRes);
        }
    }

    private static Bitmap fetch(String url) {
        if (url.startsWith("/")) {
            return BitmapFactory.decodeFile(url);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
