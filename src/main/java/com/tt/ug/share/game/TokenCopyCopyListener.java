/*
 * Click handler for the copy button: it reports onConfirm to the dialog's listener, does not
 * dismiss, and does nothing without a listener.
 */
package com.tt.ug.share.game;

import android.view.View;

final class TokenCopyCopyListener implements View.OnClickListener {
    final TokenCopyDialog dialog;

    TokenCopyCopyListener(TokenCopyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
