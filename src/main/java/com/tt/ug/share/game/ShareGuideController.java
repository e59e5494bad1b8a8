/*
 * Drives a VideoGuideDialog for one piece of share content. The constructor attaches the content
 * and a listener, showDialog displays the dialog and reports a lead_share event, and confirming
 * passes the content to VideoShareSaver.shareVideo. The submitted flag links the two callbacks, so
 * a dismiss after confirm sends no cancel event and leaves the session monitor alone. The activity
 * is held weakly and checked before each dialog call.
 */
package com.tt.ug.share.game;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class ShareGuideController {
    public WeakReference<Activity> activityRef;
    public ShareContent shareContent;
    public VideoGuideDialog dialog;
    boolean submitted;
    private VideoGuideDialog.ShareDialogListener dialogListener;

    public ShareGuideController(Activity activity, ShareContent content, VideoGuideDialog dialog) {
        this.dialog = dialog;
        shareContent = content;
        activityRef = new WeakReference(activity);
        dialogListener = new VideoGuideDialog.ShareDialogListener() {
            @Override
            public final void onConfirm() {
                // The flag is set first, so any later dismiss is not taken as a cancel.
                ShareGuideController.this.submitted = true;
                // Video sharing starts whether or not the activity is still alive.
                new VideoShareSaver().shareVideo(shareContent);
                if (ShareGuideController.this.shareContent.listener != null) {
                    ShareTokenType token = ShareTokenType.TOKEN_GUIDE;
                    ClickAction click = ClickAction.CLICK;
                    DialogContentType tp = DialogContentType.VIDEO;
                }
                ShareEventReporter.report(ShareGuideController.this.shareContent, "go_share", "submit");
                ShareGuideController controller = ShareGuideController.this;
                Activity currentActivity = controller.activityRef.get();
                // Dismissal is skipped for a finishing activity or a hidden dialog, and any error
                // thrown by dismiss is swallowed.
                if (currentActivity != null && !currentActivity.isFinishing() && controller.dialog != null && controller.dialog.isShowing()) {
                    try {
                        controller.dialog.dismiss();
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public final void onDismiss() {
                // Only a dismiss without an earlier confirm reports the cancel event and resets
                // the share session monitor.
                if (!ShareGuideController.this.submitted) {
                    ShareEventReporter.report(ShareGuideController.this.shareContent, "go_share", "cancel");
                    if (!(ShareGuideController.this.shareContent == null || ShareGuideController.this.shareContent.listener == null)) {
                        ShareTokenType token = ShareTokenType.TOKEN_GUIDE;
                        ClickAction click = ClickAction.DISMISS;
                        DialogContentType tp = DialogContentType.VIDEO;
                    }
                    ShareSessionMonitor.reset();
                }
            }
        };
        // Without a dialog the listener is never attached, so neither callback can run.
        if (this.dialog != null) {
            this.dialog.setData(this.shareContent, this.dialogListener);
        }
    }

    private void dismissDialog() {
        Activity currentActivity = this.activityRef.get();
        if (currentActivity != null && !currentActivity.isFinishing() && this.dialog != null && this.dialog.isShowing()) {
            try {
                this.dialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    private void showDialog() {
        Activity currentActivity = this.activityRef.get();
        // The lead_share exposure is reported only while the activity is alive, and it is sent
        // even when no dialog is set.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            if (this.dialog != null) {
                this.dialog.show();
            }
            ShareEventReporter.report(this.shareContent, "lead_share");
            if (this.shareContent.listener != null) {
                ShareTokenType token = ShareTokenType.TOKEN_GUIDE;
                ClickAction click = ClickAction.SHOW;
                DialogContentType tp = DialogContentType.VIDEO;
            }
        }
    }
}
