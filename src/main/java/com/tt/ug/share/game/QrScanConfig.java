package com.tt.ug.share.game;

import android.graphics.Bitmap;

/**
 * The QR-scan configuration (ShareFactory.getQrScanConfig loads the default by name).
 */
public interface QrScanConfig {
    String getLayoutName();

    /** The text of the QR code in the image, or empty when it holds none. */
    String getText(Bitmap bitmap);
}
