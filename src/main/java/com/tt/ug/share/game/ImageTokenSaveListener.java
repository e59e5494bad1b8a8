/*
 * Click handler for the save-and-share button: it reports onConfirm to the dialog's callback, does
 * not dismiss, and does nothing if no callback is set.
 */
package com.tt.ug.share.game;

import android.view.View;

final class ImageTokenSaveListener implements View.OnClickListener {
    final ImageTokenShareDialog dialog;

    ImageTokenSaveListener(ImageTokenShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
