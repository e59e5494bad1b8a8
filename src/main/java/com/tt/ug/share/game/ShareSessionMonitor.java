package com.tt.ug.share.game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A share session's monitoring: it starts when a share or panel starts, ends with a share (status
 * 0) or without (status 1), and the image loads, downloads and hidden-mark reads in it are
 * tracked.
 */
public final class ShareSessionMonitor {
    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static void onShow() {
        start();
    }

    public static void onShare() {
        end(0);
    }

    public static void reset() {
        end(1);
    }

    private static void end(int status) {
        if (startTime == 0) {
            return;
        }
        JSONObject params = new JSONObject();
        fillParams(params);
        startTime = 0;
        EventTracker.report("ug_sdk_share_session", status, params);
    }

    /** Adds how long the session has run, in ms (0 outside one). */
    public static void fillParams(JSONObject params) {
        try {
            params.put("duration", startTime == 0 ? 0 : System.currentTimeMillis() - startTime);
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
    }

    public static void report(boolean success, String url) {
        EventTracker.report("ug_sdk_share_image_load", success ? 0 : 1, withUrl(url));
    }

    /** status: 0 done, 1 failed, 2 cancelled. */
    public static void recordDownloadResult(int status, String url) {
        EventTracker.report("ug_sdk_share_download", status, withUrl(url));
    }

    public static void setHiddenMarkResult(boolean success) {
        EventTracker.report("ug_sdk_share_hidden_mark_result", success ? 0 : 1, new JSONObject());
    }

    private static JSONObject withUrl(String url) {
        JSONObject params = new JSONObject();
        try {
            params.put("url", url);
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return params;
    }
}
