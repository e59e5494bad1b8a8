/*
 * Prepares a video for sharing and then ends in one of two ways. A local path goes directly to
 * finishShare. An HTTP URL is downloaded into the cache directory under a name derived from a
 * hash, while a progress dialog shows progress and can cancel the download. On success, the
 * content's videoPath is replaced by the local file before finishShare runs. finishShare either
 * passes the path to the caller's callback or, if there is no callback, launches the channel's app
 * and shares the content. Failure and cancellation both close the dialog and show a save-failed
 * toast.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bytedance.ug.product.luckycat.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 视频分享器
 **/
public final class VideoShareDownloader {

    /**
     * 保存并分享视频
     */
    public void shareVideo(final ShareContent content,
                           final ResultCallback callback) {
        if (content == null) {
            return;
        }

        String videoPath = content.videoPath;
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        // Any path not recognised as an HTTP URL is taken as a local file and skips the download
        // and the progress dialog.
        if (!UrlUtils.isHttpUrl(videoPath)) {
            // 本地文件直接分享
            finishShare(activity, content, callback);
            return;
        }

        downloadVideoToCache(content, callback);
    }

    /**
     * 下载视频到缓存
     */
    private void downloadVideoToCache(final ShareContent content,
                                      final ResultCallback resultCallback) {
        // The activity captured here is the one later used for the toasts and for finishShare
        // inside the download callbacks.
        final Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (content == null
                || TextUtils.isEmpty(content.videoPath)
                || activity == null) {
            return;
        }

        final String downloadUrl = content.videoPath;
        // Used right away without a null check, so getDownloadProgressDialog has to return a
        // dialog for this activity.
        final DownloadProgressDialog progressDialog = ShareManager.ShareHolder.getInstance().getDownloadProgressDialog(activity);
        // The callbacks reach the dialog only through this weak reference and skip show, progress
        // updates and dismissal once it has been collected.
        final WeakReference<DownloadProgressDialog> dialogRef = new WeakReference<>(progressDialog);
        final String saveDir = BitmapLoader.getCacheDir();
        final long videoHash = HashUtils.computeHashCode(downloadUrl, saveDir);
        // The file name is the decimal form of the hash, for example a hash of 12345 gives
        // 12345.mp4 in the cache directory.
        final String fileName = String.format(Locale.getDefault(), "%d.mp4", videoHash);

        // 设置取消监听器
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the progress dialog forwards a cancel to the share manager, keyed by
                // the same URL the download was started with.
                ShareManager.ShareHolder.getInstance().cancelDownload(downloadUrl);
            }
        });

        // The download call is made from inside a TaskExecutor task rather than on the calling
        // thread.
        new TaskExecutor() {
            @Override
            public void run() {
                ShareManager.ShareHolder.getInstance().download(downloadUrl, saveDir, fileName, new DownloadCallback() {
                    @Override
                    public void onStart() {
                        if (content != null && content.listener != null) {
                            DownloadState state = DownloadState.START;
                        }

                        // 显示进度对话框
                        if (dialogRef != null && dialogRef.get() != null) {
                            dialogRef.get().show();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // 更新进度
                        if (dialogRef != null && dialogRef.get() != null) {
                            dialogRef.get().setProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The outcome codes passed to ShareSessionMonitor are 0 on success, 1 in
                        // onFailure and 2 in onCancel.
                        if (content != null && content.listener != null) {
                            DownloadState state = DownloadState.SUCCESS;
                        }

                        // 成功：记录成功、完成分享、关闭对话框
                        ShareSessionMonitor.recordDownloadResult(0, downloadUrl);
                        // 构建完整的文件路径
                        String videoFilePath = saveDir + File.separator + fileName;
                        if (content != null) {
                            // Replaces the URL with the local file path, so finishShare and any
                            // later reader of this content see the downloaded file.
                            content.videoPath = videoFilePath;
                            finishShare(activity, content, resultCallback);
                        }

                        // 关闭进度对话框
                        if (dialogRef != null && dialogRef.get() != null) {
                            dismissDialog(dialogRef.get());
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (content != null && content.listener != null) {
                            DownloadState state = DownloadState.FAILED;
                        }

                        // 失败：记录失败、关闭对话框、显示提示
                        ShareSessionMonitor.recordDownloadResult(1, downloadUrl);

                        // 关闭进度对话框
                        if (dialogRef != null && dialogRef.get() != null) {
                            dismissDialog(dialogRef.get());
                        }

                        // Failure and cancellation show the same save-failed toast after the
                        // dialog is closed.
                        ToastUtils.showToast(activity, R.string.share_sdk_video_share_save_failed);
                    }

                    @Override
                    public void onCancel() {
                        if (content != null && content.listener != null) {
                            DownloadState state = DownloadState.CANCELED;
                        }

                        // 取消：记录取消、关闭对话框、显示提示
                        ShareSessionMonitor.recordDownloadResult(2, downloadUrl);

                        // 关闭进度对话框
                        if (dialogRef != null && dialogRef.get() != null) {
                            dismissDialog(dialogRef.get());
                        }

                        ToastUtils.showToast(activity, R.string.share_sdk_video_share_save_failed);
                    }
                });
            }
        }.execute();
    }

    /**
     * 有回调时返回视频路径，否则直接分享
     */
    static void finishShare(Activity activity, ShareContent shareContent, ResultCallback callback) {
        // A null content returns without any callback or share.
        if (shareContent == null) {
            return;
        }

        // When a callback is given, the method only reports the video path (nothing if it is
        // empty) and does not launch or share anything. Without a callback, it launches the
        // channel's app and then shares the content, skipping any dialog.
        if (callback != null) {
            if (!TextUtils.isEmpty(shareContent.videoPath)) {
                callback.onSuccess(shareContent.videoPath);
            }
            return;
        }

        // 直接跳过分享对话框
        ShareHelper.launchApp(activity, shareContent.channel);
        ShareHelper.shareContent(shareContent);
    }

    /**
     * 关闭对话框
     */
    private static void dismissDialog(DownloadProgressDialog dialog) {
        try {
            // An exception thrown by dismiss is printed and swallowed, so the rest of the download
            // callback still runs.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
