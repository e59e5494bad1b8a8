/*
 * Helpers for sharing: a device brand check, launching the app behind a ShareChannel, turning a
 * file path into a shareable Uri, and reporting a share result. The path-to-Uri route reads its
 * Context from ActivityVisibilityTracker. shareContent needs non-null content and listener; it
 * reports code 10000 through ActivityVisibilityTracker.deliver and then clears pendingShare.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;

/**
 * 用于判断华为机型  分享路由跳转
 */
public final class ShareHelper {
    public static boolean isNotHuaweiBrand() {
        String brand = Build.BRAND;
        // Exact, case-sensitive match against four brand strings, two of them Unicode-escaped. Any
        // other brand, including a differently cased one, returns true.
        return !("\u534e\u4e3a".equals(brand) || "\u8363\u8000".equals(brand) || "huawei".equals(brand) || "honor".equals(brand));
    }

    public static String packageNameOf(ShareChannel channel) {
        return ShareFactory.createProvider(channel).getPackageName();
    }

    public static void launchApp(Context context, ShareChannel channel) {
        String pkg = packageNameOf(channel);
        // Null when the package has no launch intent, for instance when it is not installed, and
        // then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity Context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Throwable tr) {
                Logger.error(tr.toString());
            }
        }
    }

    /**
     * 解析 file 的 uri。
     * Android 7.0 及以上通过 FileProvider 生成。
     *
     * @param path 文件路径。
     * @return 返回分享内容的 Uri；路径为空时返回 null。
     */
    public static Uri toShareUri(String path) {
        // Read before the path check, so the holder is accessed even when null is returned.
        Context context = ActivityVisibilityTracker.InstanceHolder.getInstance().context;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return fileToUri(context, new File(path));
    }

    private static Uri fileToUri(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".ug.sdk.share.fileprovider",
                        file);
            } catch (Throwable tr) {
                // Falls back to a second authority. If this also throws, the exception propagates
                // to the caller.
                uri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".fileprovider",
                        file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 分享内容方法。
     */
    public static void shareContent(ShareContent shareContent) {

        // 参数检查。
        if (shareContent == null) {
            return;
        }
        // A missing content or listener returns without logging or clearing the listener.
        if (shareContent.listener == null) {
            return;
        }
        // Code 10000 is logged, toasted and handed to the listener. Debug output shows only at
        // VERBOSE.
        Logger.debug("share sdk", "share " + " code : " + 10000);
        ToastUtils.showDebugToast("share code : " + 10000);
        ActivityVisibilityTracker.deliver(new ShareEvent(10000, shareContent.channel));

        // 分享监听置空。
        ActivityVisibilityTracker.InstanceHolder.getInstance();
        // Cleared after delivery, so the event is handed over before the field is reset.
        ActivityVisibilityTracker.pendingShare = null;
    }
}
