/*
 * Lifecycle callbacks for a download: start, progress, success, failure, cancel.
 */
package com.tt.ug.share.game;

public interface DownloadCallback {
    void onStart();

    void onProgress(int progress);

    void onSuccess();

    void onFailure();

    void onCancel();
}
