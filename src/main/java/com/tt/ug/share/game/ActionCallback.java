package com.tt.ug.share.game;

/**
 * The result of a permission request.
 */
public interface ActionCallback {
    void onGranted();

    void onDenied();
}
