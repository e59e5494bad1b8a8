/*
 * Static helpers for toggling a manifest receiver, rendering a throwable's stack trace as text,
 * and matching string suffixes.
 */
package com.tt.ug.share.game;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public final class NetworkUtil {
    private static final String TAG = "TtnetUtil";

    private NetworkUtil() {

    }

    public static void setConnectivityReceiverEnabled(Context context, Class<? extends BroadcastReceiver> cls, boolean enabled) {
        int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        try {
            LogUtil.debug(TAG, (enabled ? "enabling" : "disabling") + " connectivity receiver");
            // DONT_KILL_APP keeps the process alive while the component state changes; any failure
            // is only printed.
            context.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(context, cls), newState, PackageManager.DONT_KILL_APP);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        String stackTraceString = null;
        PrintWriter printWriter = null;
        try {
            StringWriter stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            // printStackTrace already writes the cause chain, so the first cause and its cause are
            // printed again after it.
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            if (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
                if (cause != null) {
                    cause.printStackTrace(printWriter);
                }
            }
            stackTraceString = stringWriter.toString();
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return stackTraceString;
    }

    public static boolean endsWithAny(String string, List<String> suffixes) {
        // An empty input string or an empty suffix list means no match.
        if (TextUtil.isEmpty(string) || ListUtil.isEmpty(suffixes)) {
            return false;
        }

        for (String suffix : suffixes) {
            // Empty suffixes are skipped, since endsWith("") is true for every string; "a.js" with
            // ["", ".css", ".js"] matches only on ".js".
            if (!TextUtil.isEmpty(suffix) && string.endsWith(suffix)) {
                return true;
            }
        }

        return false;
    }
}
