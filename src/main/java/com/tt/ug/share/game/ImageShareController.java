/*
 * Binds an ImageShareDialog to one ShareContent and its image URIs, and reacts to the dialog's
 * callbacks. The constructor builds the listener and passes it, with the URIs, to the dialog's
 * setData. On confirm the listener copies the content text, hands the selected URIs to
 * ComponentShare.share for the content's channel, reports a submit event and dismisses the dialog.
 * On a dismiss without a confirm it reports a cancel instead. The activity is held weakly and
 * checked before each use.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Image variant of TokenShareController. The dialog hands back the URIs the user selected, and
 * ComponentShare sends them together with the URL.
 */
public final class ImageShareController {
    public WeakReference<Activity> activityRef;
    /**
     * Set only by onConfirm and never cleared, so any later onDismiss skips the cancel report and
     * the session reset.
     */
    boolean confirmed;
    ContentInfo contentInfo;
    public ShareContent shareContent;
    public ImageShareDialog dialog;
    private ImageShareDialog.ImageDialogListener listener;

    public ImageShareController(Activity activity, final ShareContent shareContent, ArrayList<Uri> uris, final ImageShareDialog dialog) {
        this.dialog = dialog;
        this.shareContent = shareContent;
        this.contentInfo = this.shareContent.contentInfo;
        this.activityRef = new WeakReference<>(activity);
        listener = new ImageShareDialog.ImageDialogListener() {
            @Override
            public void onConfirm(ArrayList<Uri> selectedUris) {
                // Set first, so if the dismiss below leads to onDismiss, that callback already
                // sees the confirm.
                confirmed = true;
                final String copyText = contentInfo.text;

                // With empty text nothing is copied or shared, yet the submit event is still
                // reported and the dialog dismissed.
                if(!TextUtils.isEmpty(copyText)) {
                    // A collected activity ends the method here, after confirmed is set but before
                    // the submit report and the dismiss.
                    Activity activity = activityRef.get();
                    if(activity == null)
                        return;

                    ClipboardHelper.copyToClipboard(activity, "", copyText);
                    EventReporter.getInstance().report("user_copy_content", copyText);

                    ComponentShare.share(activity, shareContent.channel, shareContent, selectedUris);
                }

                if (shareContent.listener != null) {
                    ShareTokenType shareTokenType = ShareTokenType.TOKEN_NORMAL;
                    ClickAction clickAction = ClickAction.CLICK;
                    DialogContentType contentType = DialogContentType.TEXT_SYS_OPT;
                }

                ShareEventReporter.report(shareContent, "go_share", "submit");

                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing())
                    return;

                if(dialog == null || !dialog.isShowing())
                    return;

                // Failures while dismissing are swallowed.
                try {
                    dialog.dismiss();
                } catch (Throwable t) { }
            }

            @Override
            public void onDismiss() {
                if (!confirmed) {
                    ShareEventReporter.report(shareContent, "go_share", "cancel");

                    if (shareContent != null && shareContent.listener != null) {
                        ShareTokenType shareTokenType = ShareTokenType.TOKEN_NORMAL;
                        ClickAction clickAction = ClickAction.DISMISS;
                        DialogContentType contentType = DialogContentType.TEXT_SYS_OPT;
                    }

                    ShareSessionMonitor.reset();
                }
            }
        };

        // With a null dialog the listener is never registered, so neither callback runs.
        if(dialog !=null ) {
            dialog.setData(this.shareContent, uris, listener);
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
        } catch (Throwable t) {
        }
    }

    /**
     * Returns without showing or reporting while the activity is gone or finishing; with a null
     * dialog the event is still reported.
     */
    private void show() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing())
            return;

        if (dialog != null) {
            dialog.show();
        }

        ShareEventReporter.report(shareContent, "go_share");

        if (shareContent.listener != null) {
            ShareTokenType shareTokenType = ShareTokenType.TOKEN_NORMAL;
            ClickAction clickAction = ClickAction.SHOW;
            DialogContentType contentType = DialogContentType.TEXT_SYS_OPT;
        }
    }
}
