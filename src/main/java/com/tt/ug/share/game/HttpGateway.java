/*
 * Network contract that LuckyCatCore calls through its hostAdapter field. It covers the base URL
 * and security host, resolving a URL against a context, and GET and POST calls that return the
 * response as a String, with the flags argument passed through to the client.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface HttpGateway {
  int getMode();

  String getBaseUrl();

  String getSecurityHost();

  String resolveUrl(Context context, String url);

  String requestGet(int flags, String url) throws Exception;

  String requestGetWithParams(int flags, String url, Map<String, String> params) throws Exception;

  String requestGetWithPairs(int flags, String url, List<Pair<String, String>> params)
      throws Exception;

  String requestPost(String url, JSONObject params) throws Exception;
}
