/*
 * Handles the continue button of the save-video dialog. Because it extends ThrottledClickListener,
 * repeat taps within the interval are dropped, and each accepted tap reports onConfirm to the
 * dialog's listener if one is set.
 */
package com.tt.ug.share.game;

import android.view.View;

final class VideoSaveShareContinueListener extends ThrottledClickListener {
    final VideoSaveShareDialog dialog;

    VideoSaveShareContinueListener(VideoSaveShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSafeClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
