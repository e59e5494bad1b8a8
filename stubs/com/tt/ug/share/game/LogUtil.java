// Stand-in for the host network library (not served by any registry): its log.
package com.tt.ug.share.game;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
