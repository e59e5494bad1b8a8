/*
 * Finds the share module's directories, using the context that ActivityVisibilityTracker keeps and
 * creating them on the way. It also writes bitmaps and streams into them. Failures give null or
 * false instead of throwing. The app directories are null until that context is set.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The share module's directories and its bitmap and file writes.
 */
public final class BitmapLoader {
    private static Context context() {
        return ActivityVisibilityTracker.InstanceHolder.getInstance().context;
    }

    private static String dir(File file) {
        if (file == null) {
            return null;
        }
        // mkdirs creates any missing parents; its result is not checked, and the path is returned
        // either way.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /** Where images handed to other apps (WeChat) are written. */
    public static String getAppImageDir() {
        Context context = context();
        if (context == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and then the
        // internal files directory is used.
        File base = context.getExternalFilesDir(null);
        return dir(new File(base != null ? base : context.getFilesDir(), "share_image"));
    }

    /** Downloads and images that only pass through. */
    public static String getCacheDir() {
        Context context = context();
        if (context == null) {
            return null;
        }
        // Falls back to the internal cache directory the same way.
        File base = context.getExternalCacheDir();
        return dir(new File(base != null ? base : context.getCacheDir(), "share_sdk"));
    }

    /** The album: what is saved for the user to pick from another app. */
    public static String getGalleryDir() {
        // This public DCIM/Camera folder needs no context.
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
    }

    public static Bitmap loadBitmap(String path) {
        try {
            // decodeFile gives null for a missing or undecodable file. The catch covers errors
            // thrown while decoding.
            return BitmapFactory.decodeFile(path);
        } catch (Throwable t) {
            Logger.error(t.toString());
            return null;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null) {
            return false;
        }
        new File(dir).mkdirs();
        // The format follows the name: "a.jpg" or "a.jpeg" is saved as JPEG, and any other name as
        // PNG. Quality 100 is the highest, and PNG ignores it.
        boolean jpeg = name.endsWith(".jpg") || name.endsWith(".jpeg");
        // An existing file of that name is overwritten, and try-with-resources closes the output.
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (Throwable t) {
            Logger.error(t.toString());
            return false;
        }
    }

    public static boolean saveStream(InputStream in, String dir, String name) {
        if (in == null || dir == null) {
            return false;
        }
        new File(dir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns 0 or -1. The input stream is left open for
            // the caller.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Reports success once the loop has ended without an exception.
            return true;
        } catch (Throwable t) {
            Logger.error(t.toString());
            return false;
        }
    }
}
