/*
 * Click handler for the close icon of the token-with-images dialog; it calls dismiss, which
 * notifies the dialog's listener.
 */
package com.tt.ug.share.game;

import android.view.View;

final class TokenCopyWithImagesCloseListener implements View.OnClickListener {
    final TokenCopyWithImagesDialog dialog;

    TokenCopyWithImagesCloseListener(TokenCopyWithImagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
