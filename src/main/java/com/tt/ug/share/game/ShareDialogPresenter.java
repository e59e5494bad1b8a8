/*
 * Connects a recognize-token dialog to its request model: the constructor builds a listener and
 * binds it with the model to the dialog, show() displays the dialog and reports the show event,
 * and the listener handles clicks by dismissing the dialog, reporting the action and possibly
 * opening a URL. The activity is held weakly so the presenter does not keep a closed screen alive.
 * The handled flag links the two callbacks: once any action has fired, a later dismiss no longer
 * reports "cancel".
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class ShareDialogPresenter {
    boolean handled;
    WeakReference<Activity> activityRef;
    RecognizeRequest shareModel;
    RecognizeTokenDialog dialog;
    private RecognizeTokenDialog.TokenDialogListener listener;

    public ShareDialogPresenter(Activity activity, RecognizeRequest shareModel, RecognizeTokenDialog dialog) {
        this.dialog = dialog;
        this.shareModel = shareModel;
        activityRef = new WeakReference<>(activity);

        this.listener = new RecognizeTokenDialog.TokenDialogListener() {
            @Override
            public void onAction(ClickType clickType) {
                // Set before dismissing, so an onDismiss arriving from that dismissal sees the
                // action as handled and skips the cancel report.
                handled = true;

                Activity activity = activityRef.get();
                // Dismisses only when the activity is still there, not finishing, and the dialog
                // is showing; errors from dismiss are swallowed.
                if (activity != null && !activity.isFinishing() && ShareDialogPresenter.this.dialog != null && ShareDialogPresenter.this.dialog.isShowing()) {
                    try {
                        ShareDialogPresenter.this.dialog.dismiss();
                    } catch (Throwable ignored) {
                    }
                }

                ShareManager.ShareHolder.getInstance();
                String url = null;
                // Detail and user-detail clicks take a URL from the model and report "submit",
                // close reports "close", and any other type reports "other" with no URL; e.g.
                // CLICK_TYPE_USER_DETAIL with a null userDetail reports "submit" but opens
                // nothing.
                if (clickType == ClickType.CLICK_TYPE_DETAIL) {
                    url = ShareDialogPresenter.this.shareModel != null ? ShareDialogPresenter.this.shareModel.text : null;

                    ShareEventReporter.reportRecognize(ShareDialogPresenter.this.shareModel, "submit");
                } else if (clickType == ClickType.CLICK_TYPE_USER_DETAIL) {
                    url = ShareDialogPresenter.this.shareModel != null &&
                            ShareDialogPresenter.this.shareModel.userDetail != null ? ShareDialogPresenter.this.shareModel.userDetail.text : null;

                    ShareEventReporter.reportRecognize(ShareDialogPresenter.this.shareModel, "submit");
                } else if (clickType == ClickType.CLICK_TYPE_CLOSE) {
                    ShareEventReporter.reportRecognize(ShareDialogPresenter.this.shareModel, "close");
                } else {
                    ShareEventReporter.reportRecognize(ShareDialogPresenter.this.shareModel, "other");
                }

                if (!TextUtils.isEmpty(url)) {
                    // Re-read from the weak reference; only null is checked here, so a finishing
                    // activity can still be asked to open the URL.
                    Activity currentActivity = activityRef.get();

                    if (currentActivity != null) {
                        PolarisUrlOpener.openPolarisUrl(currentActivity, url);
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Only a dismissal with no prior action counts as a cancel.
                if (ShareDialogPresenter.this.shareModel != null && !handled) {
                    ShareEventReporter.reportRecognize(ShareDialogPresenter.this.shareModel, "cancel");

                    ShareManager.ShareHolder.getInstance();
                }
            }
        };

        if (this.dialog != null) {
            this.dialog.bind(shareModel, this.listener);
        }
    }

    private void dismissDialog() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;

        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    public final void show() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        // While the manager's share flag is set the dialog stays hidden, yet the show event below
        // is still reported.
        if (dialog != null && !ShareManager.ShareHolder.getInstance().isShareFlagSet())
            dialog.show();
        ShareEventReporter.reportRecognizeShow(this.shareModel);

        ShareManager.ShareHolder.getInstance();
    }

}
