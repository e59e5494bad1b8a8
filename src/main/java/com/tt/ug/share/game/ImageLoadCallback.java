/*
 * Receives the loaded bitmap, or onEmpty when no image results.
 */
package com.tt.ug.share.game;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onEmpty();

    void onBitmap(Bitmap bitmap);
}
