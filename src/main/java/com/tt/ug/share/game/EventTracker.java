package com.tt.ug.share.game;

import org.json.JSONObject;

/**
 * The share module's monitoring records (status 0 is success), kept in the module's log.
 */
public final class EventTracker {
    public static void report(String event, int status, JSONObject extra) {
        Logger.debug("share monitor", event + " status " + status + " " + extra);
    }
}
