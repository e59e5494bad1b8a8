/*
 * Callback that reports success with a path string, or failure.
 */
package com.tt.ug.share.game;

public interface TextCallback {
    void onSuccess(String path);

    void onFailure();
}
