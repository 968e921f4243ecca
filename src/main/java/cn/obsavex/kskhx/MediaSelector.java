package cn.obsavex.kskhx;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import net.tn.selector.data.Media;
import net.tn.selector.data.MediaType;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks media through the device's own picker: open() starts it for a result, and getResult()
 * reads the chosen files from the result's intent in onActivityResult.
 */
public class MediaSelector {

    private static UriImageLoader imageLoader;

    public static void setImageLoader(UriImageLoader loader) {
        imageLoader = loader;
    }

    /** The chosen files, each with its MIME type and, for a picture, its size. */
    public static List<Media> getResult(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        List<Media> result = new ArrayList<Media>();
        for (Uri uri : uris) {
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
            String type = data.getType() != null ? data.getType() : URLConnection.guessContentTypeFromName(path);
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, size);
            result.add(new Media(path, type, size.outWidth, size.outHeight));
        }
        return result;
    }

    /** Whether the originals were asked for rather than compressed copies. */
    public static boolean isOriginal(Intent data) {
        return data.getBooleanExtra("isOriginal", false);
    }

    public static class Builder {
        private int maxCount = 1;
        private MediaType mediaType = MediaType.ALL;

        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        /** The picker's look; the device's picker keeps its own. */
        public Builder theme(int styleRes) {
            return this;
        }

        public Builder build() {
            return this;
        }

        public void open(Activity activity, int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mediaType.getMimeTypes());
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
