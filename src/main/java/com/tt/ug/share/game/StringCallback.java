/*
 * Callback that delivers a string result and then signals completion.
 */
package com.tt.ug.share.game;

public interface StringCallback {
    void onResult(String str);

    void onDone();
}
