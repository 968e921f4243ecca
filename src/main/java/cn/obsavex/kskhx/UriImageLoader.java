package cn.obsavex.kskhx;

import android.net.Uri;
import android.widget.ImageView;

/**
 * Shows a picked file's thumbnail; {@link MediaSelector} is given one.
 */
public interface UriImageLoader {

    void loadImage(ImageView imageView, Uri uri);
}
