package com.tt.ug.share.game;

/**
 * The image token dialog (ImageTokenShareDialog), driven by ImageShareHandler.
 */
public interface ImageTokenDialog {

    void setData(ShareContent shareContent, DialogCallback callback);

    void show();

    void dismiss();

    boolean isShowing();

    interface DialogCallback {

        /** "Save and share" was tapped. */
        void onConfirm();

        void onDismiss();
    }
}
