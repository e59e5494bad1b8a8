package com.tt.ug.share.game;

/**
 * The video share guide (VideoShareDialog), driven by ShareGuideController.
 */
public interface VideoGuideDialog {

    void setData(ShareContent shareContent, ShareDialogListener listener);

    void show();

    void dismiss();

    boolean isShowing();

    interface ShareDialogListener {

        /** "Continue" was tapped: save the video, then share it. */
        void onConfirm();

        void onDismiss();
    }
}
