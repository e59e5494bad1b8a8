/*
 * Measures a bitmap's JPEG size at quality 100 and, when that exceeds 512000 bytes, returns a
 * proportionally smaller copy.
 */
package com.tt.ug.share.game;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 当图片按 JPEG 编码后的大小超过 512000 字节时，按比例缩小图片。
 */
public final class ImageScaler {

    /**
     * 按 JPEG（质量 100）编码后的大小计算缩放比例；不超过 512000 字节时返回原图，
     * 否则返回按比例缩小后的新图。
     */
    private static Bitmap scaleToSizeLimit(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);

        byte[] byteArray = output.toByteArray();
        float length = byteArray.length;

        int maxBytes = 512 * 1000;
        // Area, and roughly the byte count, shrinks with the square of the side scale, hence the
        // root. For example, 2,048,000 bytes gives sqrt(0.25) = 0.5, which halves width and
        // height.
        float scaleValue = (float) Math.sqrt(maxBytes / length);
        Matrix matrix = new Matrix();
        if (scaleValue < 1) {
            matrix.setScale(scaleValue, scaleValue);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        }

        return bitmap;
    }

}
