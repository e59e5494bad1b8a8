/*
 * Makes the user row of a ShareTokenDialog report a user-detail action, reading the dialog's
 * listener at click time so that the listener from the latest bind is used.
 */
package com.tt.ug.share.game;

import android.view.View;

final class UserDetailClickListener implements View.OnClickListener {
    final ShareTokenDialog dialog;

    UserDetailClickListener(ShareTokenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if(dialog.listener != null) {
            dialog.listener.onAction(ClickType.CLICK_TYPE_USER_DETAIL);
        }
    }
}
