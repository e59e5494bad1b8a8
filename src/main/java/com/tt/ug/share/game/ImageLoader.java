/*
 * Loads the image at a url and answers through an ImageLoadCallback.
 */
package com.tt.ug.share.game;

public interface ImageLoader {
    void loadImage(String url, ImageLoadCallback callback);
}
