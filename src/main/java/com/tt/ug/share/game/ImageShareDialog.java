package com.tt.ug.share.game;

import android.net.Uri;

import java.util.ArrayList;

/**
 * The token copy dialog that carries images (TokenCopyWithImagesDialog), driven by
 * ImageShareController.
 */
public interface ImageShareDialog {

    void setData(ShareContent shareContent, ArrayList<Uri> uris, ImageDialogListener listener);

    void show();

    void dismiss();

    boolean isShowing();

    interface ImageDialogListener {

        /** The copy button was tapped; the images to share come back with it. */
        void onConfirm(ArrayList<Uri> uris);

        void onDismiss();
    }
}
