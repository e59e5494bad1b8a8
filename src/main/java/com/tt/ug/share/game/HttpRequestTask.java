package com.tt.ug.share.game;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The page's safe_http_request: sends the request through the host's network config with the
 * common params on the URL, as the SDK's own requests go, and answers on the main thread. params
 * is a JSON object: the query of a GET, the body of a POST. The host's network layer sends every
 * POST body as JSON (DefaultHttpGateway.requestPost), so the content type is not passed on.
 */
public final class HttpRequestTask implements Runnable {
    private final String url;
    private final String method;
    private final String params;
    private final HttpCallback callback;

    public HttpRequestTask(String url, String method, String params, String contentType, HttpCallback callback) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        String response;
        try {
            AppHolder appHolder = AppHolder.InstanceHolder.getInstance();
            JSONObject body = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
            if ("post".equalsIgnoreCase(method)) {
                response = appHolder.post(appHolder.buildUrl(url), body);
            } else {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    builder.appendQueryParameter(key, body.optString(key));
                }
                response = appHolder.get(appHolder.buildUrl(builder.build().toString()));
            }
        } catch (Exception e) {
            response = null;
        }
        final String answer = response;
        MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(answer)) {
                    callback.onError();
                } else {
                    callback.onResponse(answer);
                }
            }
        });
    }

    public interface HttpCallback {
        void onResponse(String response);

        void onError();
    }
}
