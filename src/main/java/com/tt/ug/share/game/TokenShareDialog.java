package com.tt.ug.share.game;

/**
 * The token copy dialog (TokenCopyDialog), driven by TokenShareController. setData must come before
 * the first show.
 */
public interface TokenShareDialog {

    void setData(ShareContent shareContent, DialogListener listener);

    void show();

    void dismiss();

    boolean isShowing();

    interface DialogListener {

        /** The copy button was tapped. */
        void onConfirm();

        /** The dialog went away, after a confirm or without one. */
        void onDismiss();
    }
}
