/*
 * Saves a video into the gallery and then continues the share. A local path is registered with the
 * media scanner at once. A remote URL is downloaded into the gallery directory, and storage write
 * permission is requested first unless the share manager already reports it as valid. Once the
 * file is in place, scanAndContinueShare either shows a continue-share dialog or launches the
 * channel's app and shares directly. That choice depends on a configured number of dialog displays
 * and a stored display count. Permission checks, requests and results are reported as events along
 * the way.
 */
package com.tt.ug.share.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bytedance.ug.product.luckycat.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 视频分享器
 **/
public final class VideoShareSaver {

    /**
     * 保存并分享视频
     */
    public void shareVideo(final ShareContent content) {
        if (content == null) {
            return;
        }

        String videoPath = content.videoPath;
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }

        final Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        // Local paths skip both permission and download and go straight to the scan.
        if (!UrlUtils.isHttpUrl(videoPath)) {
            // 本地文件，添加到相册
            scanAndContinueShare(activity, content);
            return;
        }

        // When isValid is true, the check is reported as passed and the download starts with no
        // prompt.
        if (ShareManager.ShareHolder.getInstance().isValid()) {
            // 已经授权，直接下载
            ShareEventReporter.reportPermissionCheck(content, true);
            downloadVideo(content);
            return;
        }

        ShareEventReporter.reportPermissionCheck(content, false);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The download starts only from onGranted; on denial the flow stops with a toast and
        // nothing is saved.
        ShareManager.ShareHolder.getInstance().requestPermissions(activity, permissions, new ActionCallback() {
            @Override
            public void onGranted() {
                downloadVideo(content);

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

                ToastUtils.showToast(activity, R.string.share_sdk_video_share_save_failed);
                ShareEventReporter.reportPermissionResult(content, false);
            }
        });

        // The request event is reported after requestPermissions has been called, not when its
        // result comes back.
        ShareEventReporter.reportPermissionRequest(content);
        if (content.listener != null) {
            PermissionState state = PermissionState.SHOW;
        }
    }

    /**
     * 开始下载视频
     */
    final void downloadVideo(final ShareContent content) {
        // Follows the same download steps as VideoShareDownloader, but writes into the gallery
        // directory and continues through scanAndContinueShare instead of finishShare.
        final Activity activity = ShareManager.ShareHolder.getInstance().getTopActivity();
        if (content == null
                || TextUtils.isEmpty(content.videoPath)
                || activity == null) {
            return;
        }

        final String downloadUrl = content.videoPath;
        final DownloadProgressDialog progressDialog = ShareManager.ShareHolder.getInstance().getDownloadProgressDialog(activity);
        final WeakReference<DownloadProgressDialog> dialogRef = new WeakReference<>(progressDialog);
        // Writing to the gallery directory means the file the media scanner registers afterwards
        // is the downloaded copy.
        final String saveDir = BitmapLoader.getGalleryDir();
        final long videoHash = HashUtils.computeHashCode(downloadUrl, saveDir);
        // The file name is the decimal form of the hash, for example a hash of 987 gives 987.mp4
        // in the gallery directory.
        final String fileName = String.format(Locale.getDefault(), "%d.mp4", videoHash);

        // 设置取消监听器
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the progress dialog forwards a cancel to the share manager under the
                // same URL the download uses.
                ShareManager.ShareHolder.getInstance().cancelDownload(downloadUrl);
            }
        });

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
                        // The codes passed to ShareSessionMonitor are 0 here, 1 in onFailure and 2
                        // in onCancel.
                        if (content != null && content.listener != null) {
                            DownloadState state = DownloadState.SUCCESS;
                        }

                        // 成功：记录成功、继续分享、关闭对话框
                        ShareSessionMonitor.recordDownloadResult(0, downloadUrl);
                        // 构建完整的文件路径
                        String videoFilePath = saveDir + File.separator + fileName;
                        if (content != null) {
                            // The path must be replaced before the scan, because
                            // scanAndContinueShare registers content.videoPath with the media
                            // scanner.
                            content.videoPath = videoFilePath;
                            scanAndContinueShare(activity, content);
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

                        // Failure and cancellation both close the dialog and show the same
                        // save-failed toast.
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
     * 扫描文件并继续分享流程
     */
    static void scanAndContinueShare(Activity activity, ShareContent content) {
        if (content == null) {
            // activity must be non-null past this point, because its application context is read
            // without a check.
            return;
        }

        // 将视频添加到相册
        Context context = activity.getApplicationContext();
        // The MIME type is always the one for mp4, and no completion listener is passed, so the
        // share continues without waiting for the scan to finish.
        MediaScannerConnection.scanFile(context, new String[]{content.videoPath}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("mp4")}, null);

        // 显示分享确认对话框
        int dialogCount = ShareManager.ShareHolder.getInstance().getSaveVideoContinueShareDialogTimes();

        // -1表示不限制展示次数
        if (dialogCount == -1) {
            // A configured value of -1 always shows the dialog, and the stored count is neither
            // read nor raised.
            showContinueShareDialog(activity, content);
            return;
        }

        // The same variable now holds the stored number of continue-share dialogs already shown.
        // For example, with a limit of 2, the dialog appears on the first two saves (counts 0 and
        // 1) and the third save shares directly. A limit of 0 always shares directly.
        dialogCount = EventReporter.getInstance().getCount("show_share_video_continue_share_dialog");
        if (dialogCount < ShareManager.ShareHolder.getInstance().getSaveVideoContinueShareDialogTimes()) {
            EventReporter.getInstance().setCount("show_share_video_continue_share_dialog", dialogCount + 1);
            showContinueShareDialog(activity, content);
        } else {
            // 直接跳过分享对话框
            ShareHelper.launchApp(activity, content.channel);
            // Direct path: launch the channel's app, then share the content, with no dialog.
            ShareHelper.shareContent(content);
        }
    }



    /**
     * 关闭对话框
     */
    private static void dismissDialog(DownloadProgressDialog dialog) {
        try {
            // An exception thrown by dismiss is printed and swallowed, so the download callback
            // can finish.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示继续分享对话框
     */
    private static void showContinueShareDialog(Activity activity, ShareContent shareContent) {
        // If the share manager supplies no dialog, the method stops here: the video stays saved
        // but no app is launched and nothing is shared.
        NormalShareDialog dialog = ShareManager.ShareHolder.getInstance().getVideoShareDialog(activity);
        if (dialog == null) {
            return;
        }
        NormalShareController controller = new NormalShareController(activity, shareContent, dialog);
        // Showing the dialog and whatever follows is left to NormalShareController, which is given
        // the activity, the content and the dialog.
        controller.showDialog();
    }
}
