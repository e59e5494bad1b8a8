package com.tt.ug.share.game;

import android.content.Context;

public final class AppInfoUtils {
    /** The app's label, or null when it cannot be read. */
    public static String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Throwable t) {
            return null;
        }
    }
}
