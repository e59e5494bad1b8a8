/*
 * Handles the answer to a storage permission request made before saving a shared image. When
 * permission is granted, it downloads the image into the gallery directory through the manager.
 * When permission is denied, it shows a save-failed toast. In both cases it reports the permission
 * result for the content.
 */
package com.tt.ug.share.game;

import android.app.Activity;

import com.bytedance.ug.product.luckycat.R;

/**
 * 图片保存权限回调
 */
final class ImagePermissionCallback implements ActionCallback {

    /**
     * All four fields are set once in the constructor: onGranted reads manager, content and
     * callback, and onDenied reads activity and content.
     */
    final ShareImageManager manager;
    final ShareContent content;
    final StringCallback callback;
    final Activity activity;

    private ImagePermissionCallback(
            ShareImageManager manager,
            ShareContent content,
            StringCallback callback,
            Activity activity) {
        this.manager = manager;
        this.content = content;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Passing true makes downloadImage write the file into the gallery directory instead of
        // the cache directory; the callback receives the saved path only if the save succeeds.
        manager.downloadImage(content.imageUrl, callback, true);
        if (content.listener != null) {
            PermissionState state = PermissionState.GRANTED;
        }

        ShareEventReporter.reportPermissionResult(content, true);
    }

    @Override
    public void onDenied() {
        if (content.listener != null) {
            PermissionState state = PermissionState.DENIED;
        }

        ToastUtils.showToast(activity, R.string.share_sdk_image_share_save_failed);
        ShareEventReporter.reportPermissionResult(content, false);
    }
}
