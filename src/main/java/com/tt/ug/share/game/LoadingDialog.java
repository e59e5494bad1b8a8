package com.tt.ug.share.game;

/**
 * The loading indicator shown while a share prepares (LoadingProgressDialog).
 */
public interface LoadingDialog {

    void show();

    void dismiss();

    boolean isShowing();
}
