/*
 * Gets share images and files onto disk, or into a bitmap callback, for the share flow.
 * loadShareImage gives the caller a bitmap taken from the content itself, from a local path, or
 * from the share manager's remote image loader. downloadImage loads a remote image and writes it
 * as a JPEG with a timestamp in its name into either the gallery or the cache directory, then
 * reports the saved path. downloadFile streams the content's file URL into the cache directory on
 * a background task and reports the result on the main thread. A path counts as remote only if
 * UrlUtils recognises it as an HTTP URL.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ug.product.luckycat.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 分享图片管理器
 */
public final class ShareImageManager {

    /**
     * 加载分享图片
     */
    public void loadShareImage(final ShareContent content,
                               final ImageLoadCallback callback) {
        // Even the bitmap-only branch below needs a foreground activity; without one, the method
        // returns before any callback.
        final Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        String imgPath = content.imageUrl;
        // With no image URL, a bitmap already attached to the content is delivered directly; if
        // there is none, the method returns without calling back.
        if (TextUtils.isEmpty(imgPath)) {
            if (content.bitmap != null) {
                callback.onBitmap(content.bitmap);
            }
            return;
        }

        if (isLocalFile(imgPath)) {
            Bitmap bitmap = BitmapLoader.loadBitmap(imgPath);
            // A local file that cannot be decoded ends here with no callback and no toast.
            if (bitmap == null) {
                return;
            }

            callback.onBitmap(bitmap);
            return;
        }

        // Remote images that arrive null or recycled reach onEmpty, which reports the failure to
        // the user.
        ShareManager.ShareHolder.getInstance().loadImage(imgPath, new ImageLoadCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // Going by this code, a null or recycled bitmap returns here with neither a
                // callback nor a toast; only onEmpty shows the save-failed toast.
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }

                if (callback != null) {
                    callback.onBitmap(bitmap);
                }
            }

            @Override
            public void onEmpty() {
                ToastUtils.showToast(activity, R.string.share_sdk_image_share_save_failed);
            }
        });
    }

    /**
     * 下载分享图片到缓存
     */
    public void downloadShareImage(final ShareContent content,
                                   final StringCallback callback) {
        if (content == null) {
            return;
        }

        if (TextUtils.isEmpty(content.imageUrl)) {
            return;
        }

        Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        // false makes downloadImage write into the cache directory rather than the gallery.
        downloadImage(content.imageUrl, callback, false);
    }

    /**
     * 下载图片
     * @param saveToGallery 是否保存到相册
     */
    void downloadImage(String url, final StringCallback callback, final boolean saveToGallery) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ShareManager.ShareHolder.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }

                // The name comes from the current millisecond time, for example
                // share_image_1700000000000.jpeg.
                String fileName = "share_image_" + System.currentTimeMillis() + ".jpeg";
                String dir = saveToGallery ? BitmapLoader.getGalleryDir() : BitmapLoader.getCacheDir();
                boolean result = BitmapLoader.saveBitmap(bitmap, dir, fileName);
                // The caller receives dir + separator + fileName only when saveBitmap reports
                // success; a failed save, a bad bitmap or onEmpty produce no callback.
                if (result && callback != null) {
                    callback.onResult(dir + File.separator + fileName);
                }
            }

            @Override
            public void onEmpty() {
            }
        });
    }

    /**
     * 保存Bitmap到缓存
     * @return 文件路径
     */
    public static String saveBitmapToCache(Bitmap bitmap) {
        // 使用时间戳作为文件名
        String fileName = "share_image_" + System.currentTimeMillis() + ".jpeg";
        // Always the cache directory, unlike downloadImage, which can write to the gallery.
        String dir = BitmapLoader.getCacheDir();
        boolean result = BitmapLoader.saveBitmap(bitmap, dir, fileName);
        // A failed save returns the empty string rather than null, so callers should test the
        // result with TextUtils.isEmpty.
        return result ? dir + File.separator + fileName : "";
    }

    /**
     * 下载分享文件到缓存 (fileUrl 存为 fileName)；回调在主线程
     */
    public void downloadFile(final ShareContent content, final TextCallback callback) {
        // Resolved once on the calling thread, so the same directory is used for the write and for
        // the path reported on success.
        final String dir = BitmapLoader.getCacheDir();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // Any failure here is logged and leaves saved false, which routes to
                    // onFailure. That includes a malformed fileUrl, a network error, or an
                    // exception from saveStream.
                    InputStream in = new URL(content.fileUrl).openStream();
                    try {
                        saved = BitmapLoader.saveStream(in, dir, content.fileName);
                    } finally {
                        // Closing in finally releases the stream even when saveStream throws.
                        in.close();
                    }
                } catch (Throwable t) {
                    Logger.error(t.toString());
                }
                // Copied into a final local so the main-thread runnable can capture the result.
                final boolean done = saved;
                MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            // The reported path uses content.fileName exactly as given, for
                            // example cacheDir + "/" + "report.pdf".
                            callback.onSuccess(dir + File.separator + content.fileName);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * 是否为本地文件
     */
    public static boolean isLocalFile(String url) {
        // Any string that UrlUtils does not recognise as an HTTP URL is treated as a local file
        // path.
        return !UrlUtils.isHttpUrl(url);
    }
}
