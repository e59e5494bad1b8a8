/*
 * Shares an image through a panel on the top activity. share stores the channel and passes the
 * content to shareWithImage. When imageUrl is set, shareWithImage shows a loading dialog and loads
 * the bitmap through ShareManager. Otherwise it uses a bitmap already in the content. Both paths
 * end in showShareDialog, which opens an ImageShareHandler panel. share returning true only means
 * the flow started; a missing activity, image or dialog later ends it silently.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Process-wide singleton. The channel and the loading dialog live in fields, so a new share
 * replaces the previous channel.
 */
public class ImageShareAction {
    /**
     * Written once inside the synchronized block below; volatile lets other threads see the
     * finished object through the unlocked first null check.
     */
    private static volatile ImageShareAction instance;


    /**
     * Kept until dismissLoading clears it, so each image load after a dismissal picks its dialog
     * again.
     */
    private LoadingDialog loadingDialog;

    private ShareChannel channel;

    private ImageShareAction() {
    }

    public static ImageShareAction getInstance() {
        if (instance == null) {
            synchronized (ImageShareAction.class) {
                if (instance == null) {
                    instance = new ImageShareAction();
                }
            }
        }
        return instance;
    }

    /**
     * 分享图片
     */
    public final boolean share(ShareChannel channel, ShareContent content) {
        if (content == null) {
            return false;
        }

        if (channel == null) {
            return false;
        }

        this.channel = channel;
        shareWithImage(content);
        return true;
    }

    private void shareWithImage(final ShareContent content) {
        if (channel == null) {
            return;
        }

        // A missing top activity stops here, yet share has already returned true.
        final Activity activity = ShareManager.getInstance().getTopActivity();
        if (null == activity) {
            return;
        }

        // 有image，先生成bitmap
        if (!TextUtils.isEmpty(content.imageUrl)) {
            String url = content.imageUrl;

            // Only filled when empty: while a dialog from an earlier load is still held, it is
            // reused and this content's panelDialog is ignored.
            if (loadingDialog == null) {
                loadingDialog = content.panelDialog;
                if (loadingDialog == null) {
                    loadingDialog = ShareManager.getInstance().getShareProgressView(activity);
                }
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }

            // Held weakly so a slow load does not keep the activity alive; a destroyed activity
            // then yields null and the panel is skipped.
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            ShareManager.getInstance().loadImage(url, new ImageLoadCallback() {
                @Override
                public void onBitmap(final Bitmap bitmap) {
                    // Runs on whatever thread the loader calls back on, before the hop to the main
                    // thread.
                    dismissLoading();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A null or recycled bitmap ends the flow with the loader already
                            // hidden and no panel.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                Activity activity = activityRef.get();
                                if (null == activity) {
                                    return;
                                }
                                if (content != null) {
                                    // Storing the loaded bitmap lets showShareDialog pass its
                                    // bitmap check.
                                    content.bitmap = bitmap;
                                    showShareDialog(activity, content);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onEmpty() {
                    dismissLoading();
                }
            });

        } else {
            // 用bitmap来分享
            if (content.bitmap != null) {
                // Content with neither imageUrl nor bitmap shows nothing.
                showShareDialog(activity, content);
            }
        }
    }

    private void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        } finally {
            // Cleared even when dismiss throws, so a broken dialog is never reused by the next
            // load.
            loadingDialog = null;
        }
    }

    private static void showShareDialog(Activity activity, ShareContent content) {
        if (activity == null) return;

        if (content != null && content.bitmap != null) {
            // The content's own dialog wins over ShareManager's; if neither gives one, no panel is
            // opened.
            ImageTokenDialog imageTokenDialog = content.imageTokenDialog;
            if (imageTokenDialog == null) {
                imageTokenDialog = ShareManager.getInstance().getImageTokenDialog(activity);
                if (imageTokenDialog == null) return;
            }
            new ImageShareHandler(activity, content, imageTokenDialog).showPanel();
        }
    }

}
