/*
 * Drives a NormalShareDialog for one piece of share content. The constructor hands the content and
 * a listener to the dialog, showDialog displays it and reports an exposure event, and the listener
 * reacts to confirm or dismiss. The submitted flag ties the two callbacks together: once confirm
 * has run, a later dismiss skips the cancel event and the session reset. The activity is held
 * weakly so the controller does not keep it alive.
 */
package com.tt.ug.share.game;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class NormalShareController {
    /**
     * Checked before each dialog operation. A collected or finishing activity turns show and
     * dismiss into no-ops.
     */
    WeakReference<Activity> activityRef;
    ShareContent shareContent;
    NormalShareDialog dialog;
    /**
     * Becomes true on confirm, so the dismiss that follows is not reported as a cancel.
     */
    boolean submitted;
    private NormalShareDialog.NormalShareDialogListener dialogListener;

    public NormalShareController(Activity activity, ShareContent content, NormalShareDialog dialog) {
        this.dialog = dialog;
        shareContent = content;
        activityRef = new WeakReference(activity);
        dialogListener = new NormalShareDialog.NormalShareDialogListener() {
            @Override
            public final void onConfirm() {
                // The flag is set before anything else, so a dismiss triggered below or afterwards
                // is not treated as a cancel.
                NormalShareController.this.submitted = true;
                Activity hostActivity = NormalShareController.this.activityRef.get();
                // Launching the target app and sharing are skipped if the activity has been
                // collected. The submit event is still reported below.
                if (hostActivity != null) {
                    ShareHelper.launchApp(hostActivity, NormalShareController.this.shareContent.channel);
                    ShareHelper.shareContent(shareContent);
                }
                if (NormalShareController.this.shareContent.listener != null) {
                    ShareTokenType token = ShareTokenType.TOKEN_NORMAL;
                    ClickAction click = ClickAction.CLICK;
                    DialogContentType tp = DialogContentType.VIDEO;
                }
                ShareEventReporter.report(NormalShareController.this.shareContent, "go_share", "submit");
                NormalShareController controller = NormalShareController.this;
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
                // Only a dismiss without an earlier confirm counts as a cancel. It reports the
                // cancel event and resets the share session monitor.
                if (!NormalShareController.this.submitted) {
                    ShareEventReporter.report(NormalShareController.this.shareContent, "lead_share", "cancel");
                    if (!(NormalShareController.this.shareContent == null || NormalShareController.this.shareContent.listener == null)) {
                        ShareTokenType token = ShareTokenType.TOKEN_NORMAL;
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

    public final void showDialog() {
        Activity currentActivity = this.activityRef.get();
        // The exposure event is reported only while the activity is alive, and it is sent even
        // when no dialog is set.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            if (this.dialog != null) {
                this.dialog.show();
            }
            ShareEventReporter.report(this.shareContent, "go_share");
            if (this.shareContent.listener != null) {
                ShareTokenType token = ShareTokenType.TOKEN_NORMAL;
                ClickAction click = ClickAction.SHOW;
                DialogContentType tp = DialogContentType.VIDEO;
            }
        }
    }
}
