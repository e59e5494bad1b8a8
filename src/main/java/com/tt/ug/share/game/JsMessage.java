package com.tt.ug.share.game;

import org.json.JSONObject;

/**
 * One message from the page's JS bridge queue.
 */
public final class JsMessage {
    public String msgType;
    public String callbackId;
    public String func;
    public JSONObject params;
    public int jsSdk;
}
