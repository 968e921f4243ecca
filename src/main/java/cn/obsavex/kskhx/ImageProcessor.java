package cn.obsavex.kskhx;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import net.tn.selector.data.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes and picks pictures and shrinks them: the camera shot lands in RxGalleryFinalApi.fileImagePath and comes
 * back to the screen as request 19001; a picked image comes back to the listener.
 */
public class ImageProcessor {

    public static final int REQUEST_CAMERA = 19001;
    private static final int REQUEST_PICK = 19002;
    private static final ImageProcessor INSTANCE = new ImageProcessor();

    /** Receives what the user picked. */
    public interface MediaPickCallback {
        void onMediaPicked(MediaPickResult result);
    }

    /** Receives the images picked through {@link #pickImage}. */
    public interface OnSelectListener {
        void onSelect(ImageSelectResult result);
    }

    public static ImageProcessor getInstance() {
        return INSTANCE;
    }

    /** Opens the camera; the screen receives the shot in onActivityResult. */
    public void openGallery(Activity activity) {
        File dir = new File(activity.getCacheDir(), "camera");
        dir.mkdirs();
        RxGalleryFinalApi.fileImagePath = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", RxGalleryFinalApi.fileImagePath));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Picks up to max images; the result goes to the listener, not to the screen. */
    public void pickImage(Activity activity, OnSelectListener listener, int max) {
        PickFragment fragment = new PickFragment();
        fragment.listener = listener;
        fragment.max = max;
        activity.getFragmentManager().beginTransaction().add(fragment, "image_pick").commitAllowingStateLoss();
    }

    /** Writes the picture at src to dst as a PNG no larger than width x height. */
    public void compress(String src, String dst, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + src);
        }
        FileOutputStream out = new FileOutputStream(dst);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** Starts the picker from the screen and hands its answer to the listener. */
    public static class PickFragment extends Fragment {
        OnSelectListener listener;
        int max;

        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            if (listener != null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
                startActivityForResult(intent, REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
                List<MediaBean> picked = new ArrayList<MediaBean>();
                for (Media media : MediaSelector.getResult(data)) {
                    MediaBean bean = new MediaBean();
                    bean.setOriginalPath(media.getPath());
                    bean.setWidth(media.getWidth());
                    bean.setHeight(media.getHeight());
                    picked.add(bean);
                }
                listener.onSelect(new ImageSelectResult(picked, MediaSelector.isOriginal(data)));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
