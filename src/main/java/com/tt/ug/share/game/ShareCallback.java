package com.tt.ug.share.game;

/**
 * Gets the result of a share.
 */
public interface ShareCallback {
    void onShareResult(ShareEvent event);
}
