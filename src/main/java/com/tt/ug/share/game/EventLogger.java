/*
 * Logs named events with JSON params, with a listener and a flush.
 */
package com.tt.ug.share.game;

import org.json.JSONObject;

public interface EventLogger {
    void logEvent(String event, JSONObject params);

    void setListener(LogEventListener listener);

    void flush();
}
