package com.tt.ug.share.game;

import android.graphics.Bitmap;

public interface BitmapCallback2 {
    void onEmpty();

    void onBitmap(Bitmap bitmap);
}
