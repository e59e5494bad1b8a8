/*
 * Connects a WebView page to JsApiBridge through custom-scheme URLs. A dispatch URL makes it ask
 * the page for its queued calls; the page replies with a setresult URL whose Base64 payload is a
 * JSON array of messages. Each message is posted to the MessageDispatcher and run through the
 * registry in handleMessage. Answers and events return via onCallback and onEvent, which wrap them
 * in a JSON envelope and evaluate a script call in the WebView. Visibility changes and handler
 * removal are forwarded to the JsApiBridge state.
 */
package com.tt.ug.share.game;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebJsBridge implements JsBridgeInterface, JsApiBridge.JsApiListener, MessageDispatcher.MessageListener {

    protected final WeakReference<FragmentActivity> activityRef;
    private static final String TAG = "WebJsBridge";
    private static final String SCHEME = "bytedance://";
    private static final String KEY_CODE = "code";
    public static final String DISPATCH_MESSAGE = "dispatch_message";
    public static final String PRIVATE_HOST = "private";
    /**
     * Only hosts in this list, under the bridge scheme, pass isBridgeUri.
     */
    private static final List<String> ALLOWED_HOSTS = new ArrayList<>();
    /**
     * Message codes for the dispatcher: a URI to handle, and a parsed page message to run.
     */
    private static final int MSG_HANDLE_URI = 10;
    private static final int MSG_HANDLE_JSBRIDGE = 11;
    static {
        ALLOWED_HOSTS.add(DISPATCH_MESSAGE);
        ALLOWED_HOSTS.add(PRIVATE_HOST);
        ALLOWED_HOSTS.add("domReady");
        ALLOWED_HOSTS.add("log_event_v3");
    }

    /**
     * This object is the dispatcher's listener, so posted messages come back through
     * handleMessage.
     */
    protected MessageDispatcher messageDispatcher = new MessageDispatcher(this);
    private final JsApiBridge jsApiBridge;
    private WebView webView;

    public WebJsBridge(Fragment fragment, WebView webView) {
        this.webView = webView;
        activityRef = new WeakReference<>(fragment.getActivity());
        // The bridge gets this object as its listener, so every sendResult ends in onCallback
        // here.
        jsApiBridge = new JsApiBridge(fragment.getActivity(), this);
    }

    @Override
    public final boolean isBridgeUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            boolean schemeMatch = "bytedance".equals(uri.getScheme());
            if (!schemeMatch) {
                return false;
            }
            String host = uri.getHost();
            if (ALLOWED_HOSTS.contains(host)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public final void handleUri(Uri uri) {
        boolean reported;
        try {
            String host = uri.getHost();
            reported = "log_event_v3".equals(host);
            if (reported) {
                try {
                    String event = uri.getQueryParameter("event");
                    String params = uri.getQueryParameter("params");
                    if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(params)) {
                        event = URLDecoder.decode(event, "UTF-8");
                        params = URLDecoder.decode(params, "UTF-8");
                        JSONObject jsonObject = new JSONObject(params);
                        AppHolder appHolder = AppHolder.InstanceHolder.getInstance();
                        appHolder.sendEvent(event, jsonObject);
                        reported = true;
                    } else {
                        reported = false;
                    }
                } catch (Exception ignored) {
                    reported = false;
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "handleUri exception: " + ex);
            return;
        }
        if (!reported) {
            if (!PRIVATE_HOST.equals(uri.getHost())) {
                if (!DISPATCH_MESSAGE.equals(uri.getHost())) {
                    return;
                }
            }
            handleUrl(uri.toString());
        }
    }

    /**
     * Decodes the NO_WRAP Base64 text with the platform default charset, parses a JSON array and
     * posts one message per entry. An entry with no __msg_type throws and ends the loop, while
     * entries with an empty type or func are skipped. Posting rather than running inline makes
     * handlers execute later, in handleMessage.
     */
    private void parseMessageQueue(String base64Str) {
        try {
            String jsQueue = new String(Base64.decode(base64Str, Base64.NO_WRAP));
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, jsQueue);
            }
            JSONArray jsonArray = new JSONArray(jsQueue);
            int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JsMessage jsMessage = new JsMessage();
                jsMessage.msgType = jsonObject.getString("__msg_type");
                // An absent id stays null rather than empty; sendResult treats both as no
                // callback.
                jsMessage.callbackId = jsonObject.optString("__callback_id", null);
                jsMessage.func = jsonObject.optString("func");
                jsMessage.params = jsonObject.optJSONObject("params");
                jsMessage.jsSdk = jsonObject.optInt("JSSDK");
                if (!TextUtils.isEmpty(jsMessage.msgType) && !TextUtils.isEmpty(jsMessage.func)) {
                    Message msg = messageDispatcher.obtainMessage(MSG_HANDLE_JSBRIDGE);
                    msg.obj = jsMessage;
                    messageDispatcher.sendMessage(msg);
                }
            }
        } catch (Exception ex) {
            // The raw payload is logged only when debug logging is enabled.
            if (Logger.isDebugEnabled()) {
                Logger.error(TAG, "failed to parse jsbridge msg queue " + base64Str);
            } else {
                Logger.error(TAG, "failed to parse jsbridge msg queue");
            }
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case MSG_HANDLE_URI: {
                try {
                    Uri uri = null;
                    if (msg.obj instanceof Uri) {
                        uri = (Uri) msg.obj;
                    }
                    if (uri != null) {
                        handleUri(uri);
                    }
                } catch (Exception ignored) {
                }
                break;
            }
            case MSG_HANDLE_JSBRIDGE: {
                if (msg.obj instanceof JsMessage) {
                    try {
                        dispatchJsMessage((JsMessage) msg.obj);
                    } catch (Exception ex) {
                        Logger.error(TAG, "failed to process jsbridge msg " + ((JsMessage) msg.obj).func);
                    }
                }
                break;
            }
        }
    }

    /**
     * When the registry reports the call handled, the returns object is sent straight back, with
     * code 1 added if the handler did not set one.
     */
    private void dispatchJsMessage(JsMessage msg) throws Exception {
        if (msg == null) {
            return;
        }
        JSONObject returns = new JSONObject();
        if (jsApiBridge.bridgeRegistry.invoke(msg.func, msg.params, msg.callbackId, returns)) {
            if (!returns.has(KEY_CODE)) {
                returns.put(KEY_CODE, 1);
            }
            onCallback(msg.callbackId, returns);
        }
    }

    @Override
    public final void onCallback(String callbackId, JSONObject returns) {
        try {
            JSONObject json = new JSONObject();
            json.put("__msg_type", "callback");
            json.put("__callback_id", callbackId);
            if (returns != null) {
                json.put("__params", returns);
            }
            evaluateJs(json);
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a javascript: URL that calls the page's message handler with the envelope as its
     * argument; nothing is sent once webView is null.
     */
    private void evaluateJs(JSONObject json) {
        if (webView == null) {
            return;
        }
        String jsCallback = "javascript:" + "ToutiaoJSBridge._handleMessageFromToutiao" + "(" + json.toString() + ")";
        WebViewUtil.loadJavascript(webView, jsCallback);
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "js_msg " + jsCallback);
        }
    }

    @Override
    public final void onEvent(String event, JSONObject data) {
        try {
            if (TextUtils.isEmpty(event)) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("__msg_type", "event");
            json.put("__event_id", event);
            if (data != null) {
                json.put("__params", data);
            }
            evaluateJs(json);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void handleUrl(String url) {
        if (url == null) {
            return;
        }
        String prefix = SCHEME;
        boolean schemeMatch = url.startsWith(prefix);
        if (!schemeMatch) {
            return;
        }
        try {
            String dispatchUrl = "bytedance://dispatch_message/";
            boolean dispatchMsg = url.equals(dispatchUrl);
            if (dispatchMsg) {
                if (webView != null) {
                    WebViewUtil.loadJavascript(webView, "javascript:ToutiaoJSBridge._fetchQueue()");
                }
                return;
            }
            prefix = "bytedance://private/setresult/";
            boolean isResult = url.startsWith(prefix);
            if (isResult) {
                // format: <prefix><scene>&<base64 payload>
                int ampIndex = url.indexOf('&', prefix.length());
                // indexOf gives -1 when no & follows the prefix, and the search starts after the
                // prefix, so this check drops only URLs without a separator.
                if (ampIndex <= 0) {
                    return;
                }
                int start = prefix.length();
                String type = url.substring(start, ampIndex);
                int payloadStart = ampIndex + 1;
                String base64 = url.substring(payloadStart);
                boolean jsbridge = !TextUtils.isEmpty(type) && type.equals("SCENE_FETCHQUEUE");
                if (jsbridge && base64.length() > 0) {
                    parseMessageQueue(base64);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Removes the JsApiBridge's registrations: its class from the registered set, every entry
     * owned by the bridge, and any name left with no entries.
     */
    @Override
    public final void unregisterHandlers() {
        JsApiBridge bridge = jsApiBridge;
        HandlerRegistry reg = bridge.bridgeRegistry;
        reg.registeredClasses.remove(bridge.getClass());
        Iterator<String> iterator = reg.handlers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Iterator<HandlerEntry> entries = reg.handlers.get(key).iterator();
            while (entries.hasNext()) {
                if (bridge.equals(entries.next().owner.get())) {
                    entries.remove();
                }
            }
            if (reg.handlers.get(key).isEmpty()) {
                iterator.remove();
            }
        }
    }

    @Override
    public final void reportLocalEvent(String content) {
        if (content == null) {
            return;
        }
        boolean bridgeUrl = content.startsWith(SCHEME);
        if (bridgeUrl) {
            dispatchLocalEvent(content);
        }
    }

    @Override
    public final void onPageShown() {
        JsApiBridge bridge = jsApiBridge;
        bridge.visible = true;
        bridge.notifyVisibility(true);
        bridge.flushPendingCallback();
    }

    @Override
    public final void onPageHidden() {
        JsApiBridge bridge = jsApiBridge;
        if (bridge.visible) {
            bridge.visible = false;
            Activity act = bridge.activityRef == null ? null : bridge.activityRef.get();
            if (act != null && !act.isFinishing()) {
                bridge.notifyVisibility(false);
            }
        }
    }

    /**
     * Parse errors are swallowed; URIs failing isBridgeUri are dropped, and accepted ones are
     * posted for handleUri to process later.
     */
    private void dispatchLocalEvent(String content) {
        Logger.debug(TAG, "reportLocalEvent: " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            Uri uri = Uri.parse(content);
            boolean bridgeUri = isBridgeUri(uri);
            if (bridgeUri) {
                Message msg = messageDispatcher.obtainMessage(MSG_HANDLE_URI);
                msg.obj = uri;
                messageDispatcher.sendMessage(msg);
            }
        } catch (Exception ignored) {
        }
    }
}
