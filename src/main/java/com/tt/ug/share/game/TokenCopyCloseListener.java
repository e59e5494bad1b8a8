/*
 * Click handler for the token-copy dialog's close icon; it calls dismiss, which notifies the
 * dialog's listener.
 */
package com.tt.ug.share.game;

import android.view.View;

final class TokenCopyCloseListener implements View.OnClickListener {
    final TokenCopyDialog dialog;

    TokenCopyCloseListener(TokenCopyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
