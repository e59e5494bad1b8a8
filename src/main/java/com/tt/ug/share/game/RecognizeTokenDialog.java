package com.tt.ug.share.game;

/**
 * A recognised-token dialog (the ShareTokenDialog family), driven by ShareDialogPresenter.
 */
public interface RecognizeTokenDialog {

    void bind(RecognizeRequest request, TokenDialogListener listener);

    void show();

    void dismiss();

    boolean isShowing();

    interface TokenDialogListener {

        void onAction(ClickType clickType);

        void onDismiss();
    }
}
