/*
 * Abstracts HTTP GET and POST against a base URL, plus a status code.
 */
package com.tt.ug.share.game;

import org.json.JSONObject;

public interface NetworkClient {
    String getBaseUrl();

    String requestGet(String url) throws Exception;

    String requestPost(String url, JSONObject params) throws Exception;

    int getStatusCode();
}
