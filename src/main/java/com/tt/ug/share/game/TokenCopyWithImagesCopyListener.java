/*
 * Click handler for the copy button: it passes the dialog's image URI list to the listener's
 * onConfirm, does not dismiss, and does nothing without a listener.
 */
package com.tt.ug.share.game;

import android.view.View;

final class TokenCopyWithImagesCopyListener implements View.OnClickListener {
    final TokenCopyWithImagesDialog dialog;

    TokenCopyWithImagesCopyListener(TokenCopyWithImagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm(dialog.imageUris);
        }
    }
}
