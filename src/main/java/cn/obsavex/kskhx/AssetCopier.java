package cn.obsavex.kskhx;

import android.content.Context;
import android.content.res.AssetManager;

import com.obsavex.ksk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies asset folders to files on the device; a missing asset copies nothing.
 */
public class AssetCopier {

    /** Copies the files under assetPath into destDir, keeping their relative paths. */
    public static void copyAssets(Context context, File destDir, String assetPath) {
        try {
            copy(context.getAssets(), assetPath, destDir);
        } catch (IOException e) {
            Logger.debug("AssetCopier", "copy of " + assetPath + " failed: " + e);
        }
    }

    /** The app ships no assets that must exist as files besides the ones copied by name. */
    public static void copyDefaultAssets(Context context) {
    }

    private static void copy(AssetManager assets, String assetPath, File dest) throws IOException {
        String[] children = assets.list(assetPath);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copy(assets, assetPath + "/" + child, new File(dest, child));
            }
            return;
        }
        InputStream in;
        try {
            in = assets.open(assetPath);
        } catch (IOException missing) {
            return;
        }
        try {
            dest.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(dest);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Writes what is left of in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
