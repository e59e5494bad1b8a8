package com.tt.ug.share.game;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 面向文件分享场景的发送器实现
 */
public final class FileShareSender implements ShareSender {
    static String appImageDir;
    private static final String TEMP_IMAGE_NAME = "wx_share_temp.jpg";
    private Context context;

    private static boolean canBypassFileUriExposure() {
        return disableDeathOnFileUriExposure();
    }

    private static String getImageDir() {
        return appImageDir;
    }

    @Override
    public final void send(final Context context, final IWXAPI api, final ShareContent content,
            final SendMessageToWX.Req req) {
        if (content == null || context == null) {
            return;
        }

        this.context = context;
        appImageDir = BitmapLoader.getAppImageDir();
        if (TextUtils.isEmpty(getImageDir())) {
            return;
        }

        boolean hasThumb = req.message != null && req.message.thumbData != null
                && req.message.thumbData.length > 0;
        boolean isTimeline = req.scene == SendMessageToWX.Req.WXSceneTimeline;

        Uri fileUri = null;
        if ((isTimeline && hasThumb)
                || (!isTimeline && hasThumb && !hasShareText(content))) {
            final InputStream stream = new ByteArrayInputStream(req.message.thumbData, 0,
                    req.message.thumbData.length);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (ShareManager.ShareHolder.getInstance().isValid()) {
                    ShareEventReporter.reportPermissionCheck(content, true);
                    boolean saved = BitmapLoader.saveStream(stream, getImageDir(), TEMP_IMAGE_NAME);
                    if (saved) {
                        shareFile(new File(getImageDir(), TEMP_IMAGE_NAME), isTimeline, content);
                    }
                    return;
                }
                ShareEventReporter.reportPermissionCheck(content, false);
                if (ShareManager.ShareHolder.getInstance().getTopActivity() == null) {
                    return;
                }
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                final boolean timelineFlag = isTimeline;
                ShareManager.ShareHolder.getInstance().requestPermissions(
                        ShareManager.ShareHolder.getInstance().getTopActivity(), permissions, new ActionCallback() {
                    @Override
                    public final void onGranted() {
                        boolean saved = BitmapLoader.saveStream(stream, getImageDir(), TEMP_IMAGE_NAME);
                        if (saved) {
                            File file = new File(getImageDir(), TEMP_IMAGE_NAME);
                            shareFile(file, timelineFlag, content);
                        }
                        if (content.listener != null) {
                            PermissionState state = PermissionState.GRANTED;
                        }
                        ShareEventReporter.reportPermissionResult(content, true);
                    }

                    @Override
                    public final void onDenied() {
                        if (disableDeathOnFileUriExposure()) {
                            boolean saved = BitmapLoader.saveStream(stream, getImageDir(), TEMP_IMAGE_NAME);
                            if (saved) {
                                File file = new File(getImageDir(), TEMP_IMAGE_NAME);
                                shareFileWithUri(file, timelineFlag, content);
                            }
                        }
                        if (content.listener != null) {
                            PermissionState state = PermissionState.DENIED;
                        }
                        ShareEventReporter.reportPermissionResult(content, false);
                    }
                });
                ShareEventReporter.reportPermissionRequest(content);
                if (content.listener != null) {
                    PermissionState state = PermissionState.SHOW;
                }
                return;
            }

            boolean saved = BitmapLoader.saveStream(stream, getImageDir(), TEMP_IMAGE_NAME);
            if (saved) {
                fileUri = Uri.fromFile(new File(getImageDir(), TEMP_IMAGE_NAME));
            }
        }

        shareWithUri(isTimeline, content, fileUri);
    }

    final void shareFile(final File file, final boolean isTimeline, final ShareContent content) {
        final Uri mediaUri = findMediaUri(context, file);
        if (mediaUri != null) {
            shareWithUri(isTimeline, content, mediaUri);
            return;
        }
        shareFileWithUri(file, isTimeline, content);
    }

    final void shareFileWithUri(final File file, final boolean isTimeline,
            final ShareContent content) {
        if (canBypassFileUriExposure()) {
            shareWithUri(isTimeline, content, Uri.fromFile(file));
        }
    }

    private void shareWithUri(final boolean isTimeline, final ShareContent content, final Uri uri) {
        ArrayList<Uri> files = new ArrayList<>();
        if (uri != null) {
            files.add(uri);
        }

        ShareChannel channel = isTimeline ? ShareChannel.WX_TIMELINE : ShareChannel.WX;

        // 朋友圈、优化模式且微信版本满足要求时走优化分享
        boolean optimized = isTimeline
                && content.mode == ShareMode.SHARE_WITH_COMPONET_OPTIMIZE
                && isWeChatSupported(context);

        if (optimized) {
            MultiImageShareAction.getInstance().share(channel, content, files);
        } else {
            ComponentShare.share(context, channel, content, files);
        }
    }

    // Reflection utilities
    static boolean disableDeathOnFileUriExposure() {
        try {
            Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
            method.invoke(null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean hasShareText(final ShareContent content) {
        return content != null
                && (!TextUtils.isEmpty(content.text) || !TextUtils.isEmpty(content.title));
    }

    /**
     * 检查微信是否安装且 versionCode 不低于 1320
     */
    private static boolean isWeChatSupported(final Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null)
                return false;
            PackageInfo info = pm.getPackageInfo("com.tencent.mm", 0);
            if (info != null) {
                return info.versionCode >= 1320;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static Uri findMediaUri(final Context context, final File file) {
        try {
            String filePath = file.getAbsolutePath();
            Cursor cursor =
                    context.getContentResolver()
                            .query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[] {MediaStore.Images.Media._ID},
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[] {filePath},
                                    null);

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                cursor.close();
                Uri baseUri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            }
            if (cursor != null) {
                cursor.close();
            }

            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Exception ignore) {
        }
        return null;
    }
}
