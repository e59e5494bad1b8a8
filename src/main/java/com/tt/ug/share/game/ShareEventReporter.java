/*
 * Each report method funnels into send, which builds one JSON object: the content's share fields
 * when content is non-null, then up to two extra key/value pairs, then the host ids from
 * fillParams, and hands it to ShareEventSender under the event name. The recognize reports pass
 * null content, so they carry only their own keys and the host ids. A JSONException stops the
 * remaining keys from being filled, but the event is still sent with whatever was added.
 */
package com.tt.ug.share.game;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The share module's analytics events, sent through the host's event logger (ShareEventSender).
 * Each carries the share's channel, mode and panel, and the host's app and device ids.
 */
public final class ShareEventReporter {
    /**
     * A null key is skipped, so callers pass one or no extras; a null value under a non-null key
     * removes that key, as JSONObject.put does.
     */
    private static void send(String event, ShareContent content, String key, Object value, String key2, Object value2) {
        JSONObject params = new JSONObject();
        try {
            if (content != null) {
                // channel_type is the lower-case name, or an empty string for a null channel;
                // share_type is the mode ordinal, or -1 for a null mode.
                params.put("channel_type", ShareChannel.typeOf(content.channel));
                params.put("share_type", ShareMode.codeOf(content.mode));
                // A null panel id, panel type or resource id leaves that key out of the event.
                params.put("panel_id", content.panelId);
                params.put("panel_type", content.panelType);
                params.put("resource_id", content.resourceId);
            }
            if (key != null) {
                params.put(key, value);
            }
            if (key2 != null) {
                params.put(key2, value2);
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        fillParams(params);
        ShareEventSender.sendEvent(event, params);
    }

    /** Adds the host's app and device ids. */
    public static void fillParams(JSONObject params) {
        // With no shareSettings, or null params, the ids are skipped and the caller still sends
        // the event without aid and device_id.
        HostInfoProvider host = ShareManager.ShareHolder.getInstance().shareSettings;
        if (host == null || params == null) {
            return;
        }
        try {
            params.put("aid", host.getAppId());
            params.put("device_id", host.getDeviceId());
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
    }

    /** A share was asked for. */
    public static void reportShare(ShareContent content) {
        send("ug_sdk_share_click", content, null, null, null, null);
    }

    public static void reportShareStart(ShareContent content, boolean direct) {
        send("ug_sdk_share_start", content, "is_direct", direct, null, null);
    }

    public static void reportShow(ShareContent content) {
        send("ug_sdk_share_panel_show", content, null, null, null, null);
    }

    /** A panel item was tapped; isChannel tells a channel item from another one. */
    public static void reportShare(ShareContent content, boolean isChannel) {
        send("ug_sdk_share_panel_click", content, "is_channel", isChannel, null, null);
    }

    /** A share dialog ("go_share", "lead_share") was shown. */
    public static void report(ShareContent content, String popupType) {
        send("ug_sdk_share_popup_show", content, "popup_type", popupType, null, null);
    }

    /** A share dialog's button ("submit", "cancel") was tapped. */
    public static void report(ShareContent content, String popupType, String clickType) {
        send("ug_sdk_share_popup_click", content, "popup_type", popupType, "click_type", clickType);
    }

    public static void reportPermissionCheck(ShareContent content, boolean granted) {
        send("ug_sdk_share_permission_check", content, "granted", granted, null, null);
    }

    public static void reportPermissionRequest(ShareContent content) {
        send("ug_sdk_share_permission_request", content, null, null, null, null);
    }

    public static void reportPermissionResult(ShareContent content, boolean granted) {
        send("ug_sdk_share_permission_result", content, "granted", granted, null, null);
    }

    public static void reportSaveResult(ShareContent content, boolean success) {
        send("ug_sdk_share_save_result", content, "success", success, null, null);
    }

    /** The result of recognising a token of the given kind ("hidden_mark", …). */
    public static void reportResult(boolean success, String tokenType, String reason) {
        // An empty reason falls back to the success flag as text, so success true with a null
        // reason sends reason "true".
        send("ug_sdk_share_recognize_result", null, "token_type", tokenType,
                "reason", TextUtils.isEmpty(reason) ? String.valueOf(success) : reason);
    }

    public static void reportRecognizeShow(RecognizeRequest request) {
        // A null request reports token_type -1, here and in reportRecognize.
        send("ug_sdk_share_recognize_show", null, "token_type", request != null ? request.type : -1, null, null);
    }

    public static void reportRecognize(RecognizeRequest request, String clickType) {
        send("ug_sdk_share_recognize_click", null, "token_type", request != null ? request.type : -1,
                "click_type", clickType);
    }
}
