package com.tt.ug.share.game;

import android.content.DialogInterface;

/**
 * The progress of a video download (VideoDownloadProgressDialog); cancelling it cancels the download.
 */
public interface DownloadProgressDialog {

    void show();

    void dismiss();

    void setProgress(int percent);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);
}
