/*
 * Runs the image-token share flow. The constructor binds a callback to the ImageTokenDialog, and
 * showPanel shows that dialog. Confirming saves the content bitmap to the gallery, with an
 * optional hidden mark, and then opens the target channel. If ShareManager's holder reports
 * isValid, the save happens at once; otherwise WRITE_EXTERNAL_STORAGE is requested, and the grant
 * or denial decides the outcome. A dismiss with no prior confirm reports a cancel and resets
 * ShareSessionMonitor. The activity is held only through a WeakReference, so each method reads it
 * again before use.
 */
package com.tt.ug.share.game;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bytedance.ug.product.luckycat.R;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageShareHandler {

    /**
     * Set on confirm, so a cancel that arrives afterwards does not report a cancel or call
     * ShareSessionMonitor.reset.
     */
    boolean confirmed;
    /**
     * This is the content being shared. saveImageToAlbum writes the saved file's path into its
     * imageUrl.
     */
    ShareContent shareModel;
    /**
     * Taken from the share model's contentInfo. Its hiddenText is the text embedded into the saved
     * image, and when this is null no text is embedded.
     */
    ContentInfo watermark;
    /**
     * May be null, and then setData and show are skipped, though events are still reported.
     */
    private ImageTokenDialog panel;
    private boolean saved = false;
    WeakReference<Activity> activityRef;
    private ImageTokenDialog.DialogCallback panelCallback;

    /**
     * content must not be null, because its contentInfo is read straight away.
     */
    public ImageShareHandler(Activity activity, ShareContent content, ImageTokenDialog panelDialog) {
        panel = panelDialog;
        shareModel = content;
        watermark = shareModel.contentInfo;
        activityRef = new WeakReference<>(activity);

        panelCallback = new ImageTokenDialog.DialogCallback() {
            @Override
            public void onDismiss() {
                // A dismiss that follows a confirm falls through here silently. Only a dismiss
                // with no confirm counts as a cancel.
                if (!confirmed) {
                    ShareEventReporter.report(shareModel, "go_share", "cancel");
                    if (shareModel != null && shareModel.listener != null) {
                        ShareTokenType tokenType = ShareTokenType.TOKEN_NORMAL;
                        ClickAction clickAction = ClickAction.DISMISS;
                        DialogContentType contentType = DialogContentType.IMAGE;
                    }
                    ShareSessionMonitor.reset();
                }
            }

            @Override
            public void onConfirm() {
                // Set before either branch below can call dismissPanel, so any onDismiss that
                // follows sees it.
                confirmed = true;
                final Activity currentActivity = activityRef.get();
                // If isValid, the image is saved and shared at once. Otherwise the storage
                // permission is asked for first, and the answer saves and shares or toasts.
                if (ShareManager.ShareHolder.getInstance().isValid()) {
                    // The boolean records which branch ran: true means the save goes ahead without
                    // a permission prompt.
                    ShareEventReporter.reportPermissionCheck(shareModel, true);
                    saveAndShare();
                    dismissPanel();
                } else {
                    ShareEventReporter.reportPermissionCheck(shareModel, false);
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // dismissAfter is fixed at true, so both a grant and a denial close the panel.
                    ActionCallback permissionCallback = new ActionCallback() {
                        final boolean dismissAfter = true;

                        @Override
                        public void onGranted() {
                            // On grant, the image is saved and shared first, then a successful
                            // save result is reported. The result is reported as true even if
                            // saveImageToAlbum returned false.
                            saveAndShare();
                            if (shareModel != null && shareModel.listener != null) {
                                PermissionState state = PermissionState.GRANTED;
                            }
                            ShareEventReporter.reportSaveResult(shareModel, true);
                            if (dismissAfter) dismissPanel();
                        }

                        @Override
                        public void onDenied() {
                            if (shareModel != null && shareModel.listener != null) {
                                PermissionState state = PermissionState.DENIED;
                            }
                            // On denial nothing is saved. The user gets a save-failed toast, and a
                            // false save result is reported.
                            ToastUtils.showToast(currentActivity, R.string.share_sdk_pic_save_failed);
                            ShareEventReporter.reportSaveResult(shareModel, false);
                            if (dismissAfter) dismissPanel();
                        }
                    };
                    // The answer arrives later through permissionCallback, so the panel stays open
                    // until then. The events below are reported before that answer.
                    ShareManager.ShareHolder.getInstance().requestPermissions(currentActivity, permissions, permissionCallback);
                    ShareEventReporter.reportPermissionRequest(shareModel);
                    if (shareModel != null && shareModel.listener != null) {
                        PermissionState state = PermissionState.SHOW;
                    }
                }
                if (shareModel.listener != null) {
                    ShareTokenType tokenType = ShareTokenType.TOKEN_NORMAL;
                    ClickAction clickAction = ClickAction.CLICK;
                    DialogContentType contentType = DialogContentType.IMAGE;
                }
                // "submit" is reported on every confirm, whichever branch ran.
                ShareEventReporter.report(shareModel, "go_share", "submit");
            }
        };

        if (panel != null) {
            panel.setData(shareModel, panelCallback);
        }
    }

    /**
     * Returns without showing the panel or reporting anything when the activity is gone or
     * finishing.
     */
    public final void showPanel() {
        final Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (panel != null) {
            panel.show();
        }
        // The "go_share" show event is reported even when there is no panel to show.
        ShareEventReporter.report(shareModel, "go_share");
        if (shareModel.listener != null) {
            ShareTokenType tokenType = ShareTokenType.TOKEN_NORMAL;
            ClickAction clickAction = ClickAction.SHOW;
            DialogContentType contentType = DialogContentType.IMAGE;
        }
    }

    /**
     * Does nothing unless the activity is alive and the panel is currently showing.
     */
    public final void dismissPanel() {
        final Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (panel != null && panel.isShowing()) {
                panel.dismiss();
            }
        }
    }

    /**
     * Does nothing when the model has no bitmap. Otherwise it saves the image, opens the channel,
     * and then passes the model to ShareHelper.shareContent.
     */
    private void saveAndShare() {
        // With no watermark, the text is empty, and saveImageToAlbum then skips embedding.
        String hiddenContent = watermark != null ? watermark.hiddenText : "";
        Bitmap processedBitmap = shareModel.bitmap;
        if (processedBitmap == null) {
            return;
        }
        final Activity activity = activityRef.get();
        boolean result = saveImageToAlbum(processedBitmap, hiddenContent);
        // The saved-to-album toast appears only in the non-optimized flow. For example, a
        // successful save with isImageTokenShareOptimized true shows no toast.
        if (result && !ShareManager.ShareHolder.getInstance().isImageTokenShareOptimized()) {
            ToastUtils.showToast(activity, R.string.share_sdk_pic_had_saved_to_album);
        }
        // The channel is opened whether or not the save succeeded. It is skipped only when the
        // activity is gone or the channel is null.
        if (activity != null) {
            ShareChannel channel = shareModel.channel;
            if (channel != null) {
                // In the optimized flow, QQ, WX and WX_TIMELINE share through ComponentShare, and
                // every other channel just launches its app. Without optimization, all channels
                // launch their app.
                if (ShareManager.ShareHolder.getInstance().isImageTokenShareOptimized()) {
                    switch (channel) {
                        case QQ:
                        case WX:
                        case WX_TIMELINE:
                            ComponentShare.share(activity, shareModel.channel, shareModel);
                            break;
                        default:
                            launchChannelApp(activity);
                            break;
                    }
                } else {
                    launchChannelApp(activity);
                }
            }
        }
        // Runs even when the activity is gone or no channel is set.
        ShareHelper.shareContent(shareModel);
    }

    /**
     * Routes the same way as saveAndShare, but returns first when the activity or the channel is
     * null.
     */
    private void launchChannel(Activity activity) {
        if (activity == null) {
            return;
        }
        ShareChannel channel = shareModel.channel;
        if (channel == null) {
            return;
        }
        if (ShareManager.ShareHolder.getInstance().isImageTokenShareOptimized()) {
            switch (channel) {
                case QQ:
                case WX:
                case WX_TIMELINE:
                    ComponentShare.share(activity, shareModel.channel, shareModel);
                    break;
                default:
                    launchChannelApp(activity);
                    break;
            }
        } else {
            launchChannelApp(activity);
        }
    }

    /**
     * If the channel's package is not installed, getLaunchIntentForPackage returns null and
     * nothing happens. Any failure to start the activity is swallowed.
     */
    private void launchChannelApp(Activity activity) {
        String pkg = ShareHelper.packageNameOf(shareModel.channel);
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (Throwable ignored) {

            }
        }
    }


    /**
     * Returns true only when the file is written. The path is then stored in shareModel.imageUrl
     * and recorded in ImageStateStore.
     */
    boolean saveImageToAlbum(Bitmap bitmap, String hiddenContent) {
        // A mutable copy, since the hidden mark is written into its pixels.
        Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // If the copy cannot be made, nothing is saved and false is returned.
        if (bitmapCopy == null) {
            return false;
        }
        // Any throw in the watermark step is swallowed, so the image is still saved, just without
        // a mark.
        try {
            // Embeds only when the holder allows hidden watermarks and there is text to embed.
            if (ShareManager.ShareHolder.getInstance().isHiddenWatermarkAllowed() && !TextUtils.isEmpty(hiddenContent)) {
                boolean success = HiddenMarkCodec.embed(bitmapCopy, hiddenContent);
                ShareContent shareContent = shareModel;
                JSONObject params = new JSONObject();
                if (shareContent != null) {
                    try {
                        params.put("panel_type", shareContent.panelType);
                        params.put("channel_type", ShareChannel.typeOf(shareContent.channel));
                        params.put("share_type", ShareMode.codeOf(shareContent.mode));
                        // "condition" carries the embed outcome, and it is sent even when
                        // embedding failed.
                        params.put("condition", success ? "success" : "failed");
                        params.put("panel_id", shareContent.panelId);
                        params.put("hidden_str", hiddenContent);
                        params.put("resource_id", shareContent.resourceId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The same event name goes out twice: once with the share params through
                // ShareEventSender, and once through EventTracker with status 0 for success or 1
                // for failure.
                ShareEventReporter.fillParams(params);
                ShareEventSender.sendEvent("ug_sdk_share_hidden_interface_write", params);
                JSONObject extra = new JSONObject();
                ShareSessionMonitor.fillParams(extra);
                EventTracker.report("ug_sdk_share_hidden_interface_write", success ? 0 : 1, extra);
            }
        } catch (Throwable ignored) {

        }

        // The current time in milliseconds keeps names distinct, giving names like
        // share_image_<millis>.jpeg.
        String fileName = "share_image_" + System.currentTimeMillis() + ".jpeg";
        if (BitmapLoader.saveBitmap(bitmapCopy, BitmapLoader.getGalleryDir(), fileName)) {
            // Rebuilt from the same directory and name passed to saveBitmap, so it points at the
            // file just written.
            String filePath = BitmapLoader.getGalleryDir() + File.separator + fileName;
            // Asks the media scanner to index the new file so gallery apps can list it. The
            // completion callback does nothing.
            MediaScannerConnection.scanFile(activityRef.get().getApplicationContext(),
                    new String[]{filePath},
                    new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg")},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            ImageStateStore.Holder.getInstance().markHidden(filePath, false);
            shareModel.imageUrl = filePath;
            return true;
        }

        return false;
    }
}
