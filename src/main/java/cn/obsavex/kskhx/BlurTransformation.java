/*
 * Box blur on a downscaled copy: the image shrinks by the sampling factor, and each output pixel
 * takes the per-channel mean of the square of the given radius around it. The returned bitmap
 * keeps the reduced size.
 */
package cn.obsavex.kskhx;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs an image: scales it down by the sampling factor, then averages each pixel with its
 * neighbours within the radius.
 */
public class BlurTransformation implements ImageTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        // A sampling below 1 is clamped to 1, meaning no reduction, so the divisions below never
        // divide by zero.
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // At least 1 pixel per side, so a 3x3 source with sampling 4 becomes 1x1 instead of empty.
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the image, and n counts only the pixels inside it: with
                // radius 1 a corner averages 4 pixels and an inner pixel 9.
                for (int dy = Math.max(0, y - radius); dy <= Math.min(h - 1, y + radius); dy++) {
                    for (int dx = Math.max(0, x - radius); dx <= Math.min(w - 1, x + radius); dx++) {
                        int p = pixels[dy * w + dx];
                        // The unsigned shift keeps alpha in 0..255, though the pixel int is
                        // negative when alpha is high.
                        a += p >>> 24;
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
