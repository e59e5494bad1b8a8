/*
 * Click handler for the save-video dialog's close icon; it calls dismiss, which notifies the
 * dialog's listener.
 */
package com.tt.ug.share.game;

import android.view.View;

final class VideoSaveShareCloseListener implements View.OnClickListener {
    final VideoSaveShareDialog dialog;

    VideoSaveShareCloseListener(VideoSaveShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
