/*
 * Reports whether a package is installed and its application is enabled, returning false for a
 * null context, an empty name or a failed lookup.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public final class AppEnabledChecker {
    public static boolean isAppEnabled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        PackageInfo pkgInfo = null;
        // An empty or null name skips the lookup, so pkgInfo stays null and the result is false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                pkgInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                return false;
            }
        }
        return pkgInfo != null && pkgInfo.applicationInfo.enabled;
    }
}
