/*
 * Click handler for the video-share dialog's close icon; it calls dismiss, which notifies the
 * dialog's listener.
 */
package com.tt.ug.share.game;

import android.view.View;

final class VideoShareCloseListener implements View.OnClickListener {
    final VideoShareDialog dialog;

    VideoShareCloseListener(VideoShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
