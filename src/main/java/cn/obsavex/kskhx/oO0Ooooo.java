package cn.obsavex.kskhx;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * The vest package's image loading, carried out by {@link ImageLoader}.
 */
public class oO0Ooooo {

    private final Context context;

    private oO0Ooooo(Context context) {
        this.context = context;
    }

    public static oO0Ooooo O000000o(Activity activity) {
        return new oO0Ooooo(activity);
    }

    public static oO0Ooooo O00000Oo(Context context) {
        return new oO0Ooooo(context);
    }

    /** Loads the URL. */
    public Request O000000o(String url) {
        return new Request(ImageLoader.with(context).load(url));
    }

    public static class Request {
        private final ImageLoader loader;

        Request(ImageLoader loader) {
            this.loader = loader;
        }

        /** Placeholder image. */
        public Request O00000Oo(int resId) {
            loader.placeholder(resId);
            return this;
        }

        /** Error image. */
        public Request O00000oO(int resId) {
            loader.error(resId);
            return this;
        }

        /** Shows the image in the view. */
        public void O000000o(ImageView view) {
            loader.into(view);
        }
    }
}
