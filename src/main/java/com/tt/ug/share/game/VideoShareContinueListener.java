/*
 * Handles the video-share dialog's continue button. It inherits throttling from
 * ThrottledClickListener, so only the first tap in each interval reports onConfirm, and only when
 * a listener is set.
 */
package com.tt.ug.share.game;

import android.view.View;

final class VideoShareContinueListener extends ThrottledClickListener {
    final VideoShareDialog dialog;

    VideoShareContinueListener(VideoShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSafeClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
