/*
 * Click handler for the image-token dialog's close icon; it calls dismiss, which also notifies the
 * dialog's callback.
 */
package com.tt.ug.share.game;

import android.view.View;

final class ImageTokenCloseListener implements View.OnClickListener {
    final ImageTokenShareDialog dialog;

    ImageTokenCloseListener(ImageTokenShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
