package cn.obsavex.kskhx;

import android.graphics.Bitmap;

/**
 * Changes an image that {@link ImageLoader} fetched before it is shown.
 */
public interface ImageTransformation {

    Bitmap transform(Bitmap source);
}
