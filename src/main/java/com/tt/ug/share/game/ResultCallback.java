/*
 * Callback that reports either a cancellation or a success carrying one string.
 */
package com.tt.ug.share.game;

public interface ResultCallback {
    void onCancel();

    void onSuccess(String str);
}
