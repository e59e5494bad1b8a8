/*
 * Starts another installed app by package name. launchComponent first checks through
 * isPackageEnabled that the package is installed and enabled, then tries an explicit component.
 * When no component is given, or starting it throws, it falls back to launchPackage, which uses
 * the package's launcher intent. Each method reports success as a boolean.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

/**
 * 第三方包调起帮助类
 */

public final class PackageLauncher {

    /**
     * 检查第三方APP是否已安装且处于启用状态
     */
    public static boolean isPackageEnabled(final String packageName) {
        // This uses the context held by AppHolder, not the caller's, and without that context
        // every package counts as unavailable.
        Context context = AppHolder.InstanceHolder.getInstance().context;
        if (context == null)
            return false;
        final PackageInfo packageInfo;
        if (TextUtils.isEmpty(packageName)) {
            packageInfo = null;
        } else {
            try {
                // An uninstalled package makes getPackageInfo throw, which is reported as false.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                return false;
            }
        }
        // An app that is installed but disabled also gives false.
        return packageInfo != null && packageInfo.applicationInfo.enabled;
    }

    /**
     * 根据packageName和componentName调用对应的第三方应用 如果不存在了，就跳到对应的包名应用
     */
    public static boolean launchComponent(Activity activity, String packageName, String componentName) {
        if (activity == null)
            return false;
        if (TextUtils.isEmpty(packageName))
            return false;
        if (!isPackageEnabled(packageName))
            return false;
        if (TextUtils.isEmpty(componentName)) {
            return launchPackage(activity, packageName);
        }
        Intent intent = new Intent();
        intent.setClassName(packageName, componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            // If the named component cannot be started, the app's launcher entry is tried instead.
            return launchPackage(activity, packageName);
        }
    }

    private static boolean launchPackage(Activity activity, String packageName) {
        if (activity == null)
            return false;
        if (TextUtils.isEmpty(packageName))
            return false;

        // This is null when the package has no launcher activity, in which case nothing is
        // started.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null)
            return false;
        try {
            activity.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
