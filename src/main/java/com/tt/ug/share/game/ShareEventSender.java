/*
 * Hands an event name and its JSON parameters straight to the ShareManager instance's reportEvent.
 */
package com.tt.ug.share.game;

import org.json.JSONObject;

public final class ShareEventSender {

    public static void sendEvent(String eventName, JSONObject params) {
        ShareManager.ShareHolder.getInstance().reportEvent(eventName, params);
    }
}
