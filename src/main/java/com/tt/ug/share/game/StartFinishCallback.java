/*
 * Callback that marks the start and the finish of an operation.
 */
package com.tt.ug.share.game;

public interface StartFinishCallback {
    void onStart();

    void onFinish();
}
