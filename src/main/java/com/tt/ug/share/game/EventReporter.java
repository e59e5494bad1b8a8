/*
 * Singleton for the share module's preference counters and the copy-content event. Preferences
 * come from the share manager when it supplies them, else from a private "share_sdk" file on the
 * tracked context. report wraps the content in JSON, adds the common params and sends the event.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share module's preferences (the host's, else its own) with its persistent counters, and
 * the copy-content event.
 */
public final class EventReporter {
    private static final EventReporter instance = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return instance;
    }

    SharedPreferences preferences() {
        SharedPreferences preferences = ShareManager.ShareHolder.getInstance().getPreferences();
        if (preferences != null) {
            return preferences;
        }
        return ActivityVisibilityTracker.InstanceHolder.getInstance().context
                .getSharedPreferences("share_sdk", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as 0.
     */
    public final int getCount(String key) {
        return preferences().getInt(key, 0);
    }

    public final void setCount(String key, int count) {
        // apply writes to disk in the background, but getCount sees the new value at once.
        preferences().edit().putInt(key, count).apply();
    }

    public final void report(String event, String content) {
        JSONObject params = new JSONObject();
        // A JSON error is only logged, and the event is still filled and sent.
        try {
            params.put("content", content);
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        ShareEventReporter.fillParams(params);
        ShareEventSender.sendEvent(event, params);
    }
}
