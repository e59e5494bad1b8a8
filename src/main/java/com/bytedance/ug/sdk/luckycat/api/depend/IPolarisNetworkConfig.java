/*
 * The host's network layer: GET and POST calls that return the response body as a string or throw,
 * adding common params, the host, and URL filtering.
 */
package com.bytedance.ug.sdk.luckycat.api.depend;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/** The host's network: requests, common params and URL filtering. */
public interface IPolarisNetworkConfig {
    String executeGet(int flags, String url) throws Exception;

    String executePost(int flags, String url, JSONObject params) throws Exception;

    String addCommonParams(String url, boolean sign);

    void putCommonParams(Map<String, String> params, boolean sign);

    String getHost();

    /**
     * PolarisBrowserActivity calls this on the main thread and keeps the original URL if it gets
     * back null or an empty string.
     */
    String filterUrlOnUIThread(Context context, String url);

    int checkResponseException(Throwable throwable);
}
