/*
 * Drives a TokenShareDialog for one ShareContent. The constructor registers a listener on the
 * dialog, and show() displays it and reports the go_share event. The listener's onConfirm copies
 * and launches, calls ShareHelper.shareContent and dismisses the dialog, while onDismiss reports a
 * cancel. Each callback and show() checks the weakly held activity before touching it.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Connects a TokenShareDialog to one ShareContent. The bound listener copies the text, opens the target
 * app and reports events. It also remembers whether the user confirmed, so a later cancel is not
 * reported.
 */
public final class TokenShareController {

    /**
     * Weak, so the controller never keeps the activity alive; each use re-reads it and stops on
     * null.
     */
    WeakReference<Activity> activityRef;

    TokenShareDialog dialog;

    ShareContent shareContent;

    ContentInfo contentInfo;

    /**
     * Set by onConfirm. onCancel checks it, so a cancel that follows a confirm is neither reported
     * nor resets ShareSessionMonitor.
     */
    boolean confirmed;

    private TokenShareDialog.DialogListener listener;

    public TokenShareController(Activity activity, final ShareContent shareContent, final TokenShareDialog dialog) {
        this.dialog = dialog;
        this.shareContent = shareContent;
        // shareContent must not be null, since its contentInfo is read here.
        this.contentInfo = this.shareContent.contentInfo;
        activityRef = new WeakReference<>(activity);

        listener = new TokenShareDialog.DialogListener() {
            @Override
            public void onConfirm() {
                confirmed = true;
                final String copyText = contentInfo.text;

                // Empty text skips the copy, the launch and ShareHelper.shareContent, but the
                // submit event and the dismiss still happen.
                if(!TextUtils.isEmpty(copyText)) {
                    Context context = activityRef.get();
                    // A collected activity skips only the copy and launch;
                    // ShareHelper.shareContent still runs.
                    if(context != null)
                        copyAndLaunch(context, copyText);

                    ShareHelper.shareContent(shareContent);
                }

                if (shareContent.listener != null) {
                    ShareTokenType shareTokenType = ShareTokenType.TOKEN_NORMAL;
                    ClickAction clickAction = ClickAction.CLICK;
                    ShareContentType contentType = ShareContentType.TEXT;
                }

                ShareEventReporter.report(shareContent, "go_share", "submit");

                // Dismisses only a showing dialog of a live, unfinished activity; any failure
                // inside dismiss is swallowed.
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing())
                    return;

                if(dialog == null || !dialog.isShowing())
                    return;

                try {
                    dialog.dismiss();
                } catch (Throwable t) {}
            }

            @Override
            public void onDismiss() {
                if (!confirmed) {
                    ShareEventReporter.report(shareContent, "go_share", "cancel");

                    if (shareContent != null && shareContent.listener != null) {
                        ShareTokenType shareTokenType = ShareTokenType.TOKEN_NORMAL;
                        ClickAction clickAction = ClickAction.DISMISS;
                        ShareContentType contentType = ShareContentType.TEXT;
                    }

                    ShareSessionMonitor.reset();
                }
            }
        };

        // With a null dialog the listener is never registered, though show() still reports the
        // event.
        if(dialog !=null ) {
            dialog.setData(shareContent, listener);
        }
    }

    private void dismissDialog() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing())
            return;

        if(dialog == null || !dialog.isShowing())
            return;

        try {
            dialog.dismiss();
        } catch (Throwable t) {}
    }

    public void show() {
        Activity activity = activityRef.get();
        // A gone or finishing activity stops show() before anything is shown or reported.
        if (activity == null || activity.isFinishing())
            return;

        if (dialog != null) {
            dialog.show();
        }

        ShareEventReporter.report(shareContent, "go_share");

        if (shareContent.listener != null) {
            ShareTokenType shareTokenType = ShareTokenType.TOKEN_NORMAL;
            ClickAction clickAction = ClickAction.SHOW;
            ShareContentType contentType = ShareContentType.TEXT;
        }
    }

    /**
     * Copies the text, then opens the launch activity of the channel's app if there is one.
     */
    private void copyAndLaunch(Context context, String text) {
        if(context == null) return;
        ClipboardHelper.copyToClipboard(context, "", text);
        EventReporter.getInstance().report("user_copy_content", text);

        // getLaunchIntentForPackage returns null when the app is not installed or has no launcher
        // activity; then only the copy happens.
        String packageName = ShareHelper.packageNameOf(shareContent.channel);
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);

        if(intent != null) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; the
            // Activity passed by onConfirm does not.
            if(!(context instanceof Activity))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Launch failures are logged rather than thrown, so onConfirm goes on to share and
            // report.
            try {
                context.startActivity(intent);
            } catch (Throwable t) {
                Logger.error(t.toString());
            }
        }
    }
}
