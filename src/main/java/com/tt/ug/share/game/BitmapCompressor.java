package com.tt.ug.share.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public final class BitmapCompressor {
    private static final int SMALL_SIZE_KB = 32;
    private static final int LARGE_SIZE_KB = 128;

    public static final int THUMBNAIL_SIZE = 114;
    public static final int JPEG_QUALITY = 85;
    public static final int MAX_SIZE_BYTES = 10000000;

    /**
     * 加载图片字节
     *
     * @param content 分享内容
     * @param callback 回调
     */
    public static void loadImageBytes(
            final ShareContent content,
            final ImageBytesCallback callback
    ) {
        // 非组件分享模式时才裁剪并按大小压缩
        boolean isWechat = (content.mode != ShareMode.SHARE_WITH_COMPONENT && content.mode != ShareMode.SHARE_WITH_COMPONET_OPTIMIZE);

        loadImageBytes(content, callback, isWechat, false);
    }

    /**
     * 核心方法：加载图片并加工处理。
     *
     * @param content 分享内容
     * @param callback 回调
     * @param isWechat 为 true 时本地图片裁剪为正方形缩略图，网络图片按大小上限压缩
     * @param largeLimit 按大小上限压缩时，true 为 128KB，false 为 32KB
     */
    public static void loadImageBytes(
            final ShareContent content,
            final ImageBytesCallback callback,
            final boolean isWechat,
            final boolean largeLimit
    ) {
        if (callback == null) {
            return;
        }

        if (content == null) {
            callback.onBytesLoaded(null);
            return;
        }
        String imagePath = content.imageUrl;

        // 1. 处理无 URL 的情况 (纯 Bitmap)
        if (TextUtils.isEmpty(imagePath)) {
            if (content.bitmap != null) {
                callback.onBytesLoaded(compressForShare(content.bitmap, largeLimit));
            } else {
                callback.onBytesLoaded(null);
            }
            return;
        }

        // 2. 网络 URL
        if (UrlUtils.isHttpUrl(imagePath)) {
            ShareManager.ShareHolder.getInstance().loadImage(
                    imagePath,
                    new ImageLoadCallback() {
                        @Override
                        public final void onBitmap(final Bitmap bitmap) {
                            // 只处理有效的 bitmap
                            if (bitmap != null && !bitmap.isRecycled() && callback != null) {
                                if (isWechat) {
                                    // 按大小上限压缩
                                    byte[] bytes = compressForShare(bitmap, largeLimit);
                                    callback.onBytesLoaded(bytes);
                                } else {
                                    // 以 JPEG_QUALITY 质量直接压缩
                                    byte[] bytes = compressToJpeg(bitmap);
                                    callback.onBytesLoaded(bytes);
                                }
                            }
                        }

                        @Override
                        public final void onEmpty() {
                            if (callback != null) {
                                callback.onBytesLoaded(null);
                            }
                        }
                    }
            );
            return;
        }

        // 3. 本地文件加载
        File file = new File(imagePath);
        Bitmap tempBitmap = null;
        ByteArrayOutputStream os = null;

        if (file.exists()) {
            if (isWechat) {
                tempBitmap = createSquareThumbnail(file.getAbsolutePath());
            } else {
                tempBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }

        if (tempBitmap != null) {
            try {
                os = new ByteArrayOutputStream();
                tempBitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        JPEG_QUALITY,
                        os
                );
                byte[] bytes = os.toByteArray();
                callback.onBytesLoaded(bytes);
            } catch (Exception e) {
                Logger.logThrowable(e);
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Logger.error(e.toString());
                    }
                }
                if (tempBitmap != null) {
                    tempBitmap.recycle(); // 释放临时创建的 Bitmap
                }
            }
        } else {
            callback.onBytesLoaded(null);
        }
    }

    /**
     * 创建正方形缩略图（用于 thumbData）
     * 流程：先按目标尺寸采样（避免 OOM），再进行等比缩放和裁剪为正方形
     */
    private static Bitmap createSquareThumbnail(final String fileName) {
        // 1. 加载小图
        Bitmap tempResult = decodeScaledBitmap(fileName);
        if (tempResult == null) {
            return null;
        }

        // 2. 裁剪为正方形(居中裁剪)
        int sideLength =
                (tempResult.getHeight() > tempResult.getWidth())
                        ? tempResult.getWidth()
                        : tempResult.getHeight();
        try {
            tempResult = Bitmap.createBitmap(
                    tempResult,
                    (tempResult.getWidth() - sideLength) / 2,
                    (tempResult.getHeight() - sideLength) / 2,
                    sideLength,
                    sideLength
            );
        } catch (OutOfMemoryError e) {
            tempResult = null;
        }

        return tempResult;
    }

    /**
     * 缩放读取小图，控制在指定尺寸（THUMBNAIL_SIZE），以避免 OOM。
     *
     * @param fileName 文件名
     * @return 采样缩放后的 Bitmap，失败时返回 null
     */
    private static Bitmap decodeScaledBitmap(final String fileName) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opt);

        final int originalHeight = opt.outHeight;
        final int originalWidth = opt.outWidth;

        if (originalHeight <= 0 || originalWidth <= 0) {
            return null;
        }

        float ratio = (float) originalWidth / originalHeight;
        int newHeight = originalHeight;
        int newWidth = originalWidth;

        if (originalHeight > THUMBNAIL_SIZE || originalWidth > THUMBNAIL_SIZE) {
            if (ratio < 1) {
                newWidth = THUMBNAIL_SIZE;
                newHeight = (int) (THUMBNAIL_SIZE / (float) originalWidth * originalHeight);
            } else if (ratio > 1) {
                newHeight = THUMBNAIL_SIZE;
                newWidth = (int) (THUMBNAIL_SIZE / (float) originalHeight * originalWidth);
            } else {
                newHeight = THUMBNAIL_SIZE;
                newWidth = THUMBNAIL_SIZE;
            }
        }

        if (newHeight <= 0 || newWidth <= 0) {
            return null;
        }

        int inSampleSize = calculateInSampleSize(opt, newWidth, newHeight);
        opt.inSampleSize = inSampleSize;
        opt.inJustDecodeBounds = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inTempStorage = new byte[16 * 1024];

        Bitmap tempResult = null;
        try {
            tempResult = BitmapFactory.decodeFile(fileName, opt);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (tempResult == null) {
            return null;
        }

        int sampledWidth = opt.outWidth;
        int sampledHeight = opt.outHeight;

        float cpyWidth = newWidth / 2.0f;
        float cpyHeight = newHeight / 2.0f;
        Matrix curTrans = new Matrix();
        curTrans.setScale((newWidth + 0.5f) / opt.outWidth,
                (newHeight + 0.5f) / opt.outHeight,
                cpyWidth, cpyHeight);

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(
                    newWidth,
                    newHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }

        Canvas c = new Canvas(result);
        c.setMatrix(curTrans);
        c.drawBitmap(
                tempResult,
                cpyWidth - tempResult.getWidth() / 2,
                cpyHeight - tempResult.getHeight() / 2,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        tempResult.recycle();

        try {
            ExifInterface exif = new ExifInterface(fileName);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            result = Bitmap.createBitmap(result,
                    0,
                    0,
                    result.getWidth(),
                    result.getHeight(),
                    matrix,
                    true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 计算 InSampleSize
     *
     * @param options BitmapFactory.Options
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 采样尺寸
     */
    private static int calculateInSampleSize(
            final BitmapFactory.Options options,
            final int targetWidth,
            final int targetHeight) {
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = 1;

        if (originalHeight > targetHeight || originalWidth > targetWidth) {
            // 取宽高两个方向比例中较小的一个
            inSampleSize = Math.round((float) originalHeight / (float) targetHeight);
            final int widthSampleSize = Math.round((float) originalWidth / (float) targetWidth);
            if (inSampleSize >= widthSampleSize) {
                inSampleSize = widthSampleSize;
            }
        }

        final float totalPixels = originalWidth * originalHeight;
        final float totalReqPixelsCap = (targetWidth * targetHeight) * 2;

        while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * 按大小上限压缩图片
     *
     * @param bitmap 原始图片
     * @param largeLimit 为 true 时上限 128KB，否则 32KB
     * @return 压缩后的图片字节数组
     */
    public static byte[] compressForShare(Bitmap bitmap, boolean largeLimit) {
        if (largeLimit) {
            // 压缩至 128KB 以内
            return compressToMaxKb(bitmap, LARGE_SIZE_KB);
        } else {
            // 压缩至 32KB 以内
            return compressToMaxKb(bitmap, SMALL_SIZE_KB);
        }
    }

    /**
     * 核心压缩函数：以质量 100 输出 JPEG，逐步缩小尺寸，确保数据不超过 maxSizeKb
     */
    public static byte[] compressToMaxKb(
            final Bitmap bitmap,
            final int maxSizeKb) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] data;
        Bitmap bmpToCompress = bitmap;

        int maxSizeBytes = maxSizeKb * 1024;

        // 1. 尝试以质量 100 压缩，获取原始数据大小
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] quality100Bytes = baos.toByteArray();
        baos.reset();

        // 2. 计算原始尺寸相对于目标数据大小的缩放比例
        float scaleRatio = (float) Math.sqrt((float) maxSizeBytes / quality100Bytes.length);

        Matrix matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);
        bmpToCompress = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true);

        // 3. 使用质量 100 压缩当前尺寸，并检查结果
        bmpToCompress.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        data = baos.toByteArray();
        baos.reset();

        // 4. 如果仍然超过大小限制，则循环缩小尺寸
        while (data.length > maxSizeBytes) {
            final float shrinkStep = 0.9f; // 每次缩小 10%

            matrix.setScale(shrinkStep, shrinkStep);

            bmpToCompress = Bitmap.createBitmap(
                    bmpToCompress,
                    0,
                    0,
                    bmpToCompress.getWidth(),
                    bmpToCompress.getHeight(),
                    matrix,
                    true);

            bmpToCompress.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    baos);
            data = baos.toByteArray();
            baos.reset();
        }

        return data;
    }

    /**
     * 以质量100压缩Bitmap
     *
     * @param bitmap 图片
     * @return byte数组
     */
    private static byte[] compressToJpeg100(final Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 以 JPEG_QUALITY 质量压缩 Bitmap，失败时返回 null
     */
    static byte[] compressToJpeg(final Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        byte[] result = null;

        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, baos);
            result = baos.toByteArray();
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Logger.error(e.toString());
                }
            }
        }

        return result;
    }
}
