package com.tt.ug.share.game;

/**
 * The "video saved, go and share" dialog (VideoSaveShareDialog), driven by NormalShareController.
 */
public interface NormalShareDialog {

    void setData(ShareContent shareContent, NormalShareDialogListener listener);

    void show();

    void dismiss();

    boolean isShowing();

    interface NormalShareDialogListener {

        /** "Go and share" was tapped. */
        void onConfirm();

        void onDismiss();
    }
}
