/*
 * Implements HttpGateway by sending GET and POST requests through HttpClient after rewriting each
 * URL with RequestUrlUtils.toBoeUrl. Every request method first checks the LuckyCatCore
 * singleton's mock flag. When that flag is set and MockTaskResponses recognises the URL, a canned
 * response comes back and nothing is sent over the network. LuckyCatCore and NetworkClientAdapter
 * hand the fixed base URL and security host on to their callers.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DefaultHttpGateway implements HttpGateway {
  @Override
  public final int getMode() {
    return 0;
  }

  @Override
  public final String getBaseUrl() {
    return "https://i.snssdk.com";
  }

  @Override
  public final String getSecurityHost() {
    return "security.snssdk.com";
  }

  @Override
  public final String resolveUrl(Context context, String url) {
    // The URL is rewritten by toBoeUrl first and then filtered by the domain resolver bound to the
    // given context.
    return DomainResolver.getInstance(context).filterUrl(RequestUrlUtils.toBoeUrl(url));
  }

  @Override
  public final String requestGet(int netFlags, String url) throws Exception {
    // The mock check is done on the raw URL, before the toBoeUrl rewrite, so mock URLs are matched
    // in their unrewritten form.
    if (LuckyCatCore.InstanceHolder.getInstance().mock && MockTaskResponses.isMockUrl(url)) {
      return MockTaskResponses.getMockResponse(url);
    }
    return HttpClient.execute(netFlags, RequestUrlUtils.toBoeUrl(url));
  }

  @Override
  public final String requestGetWithParams(int netFlags, String url, Map<String, String> params)
      throws Exception {
    if (LuckyCatCore.InstanceHolder.getInstance().mock && MockTaskResponses.isMockUrl(url)) {
      return MockTaskResponses.getMockResponse(url);
    }
    // Map entries become NameValue pairs in the map's iteration order. An empty map sends no
    // parameters, and a null map throws before any request is made.
    List<NameValue> list = new ArrayList<>();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      list.add(new NameValue(entry.getKey(), entry.getValue()));
    }
    return HttpClient.executeWithParams(netFlags, RequestUrlUtils.toBoeUrl(url), list);
  }

  @Override
  public final String requestGetWithPairs(
      int netFlags, String url, List<Pair<String, String>> params) throws Exception {
    // Pairs are converted before the mock check, so a null list throws even when a mock response
    // would have been returned.
    List<NameValue> list = new ArrayList<>();
    for (Pair<String, String> p : params) {
      list.add(new NameValue(p.first, p.second));
    }
    if (LuckyCatCore.InstanceHolder.getInstance().mock && MockTaskResponses.isMockUrl(url)) {
      return MockTaskResponses.getMockResponse(url);
    }
    return HttpClient.executeWithParams(netFlags, RequestUrlUtils.toBoeUrl(url), list);
  }

  @Override
  public final String requestPost(String url, JSONObject params) throws Exception {
    // The body is the JSON text encoded with String.getBytes() in the platform default charset,
    // then posted gzip-compressed with a JSON content type.
    byte[] requestBodyBytes = params.toString().getBytes();
    if (LuckyCatCore.InstanceHolder.getInstance().mock && MockTaskResponses.isMockUrl(url)) {
      return MockTaskResponses.getMockResponse(url);
    }
    return HttpClient.postData(
        RequestUrlUtils.toBoeUrl(url),
        requestBodyBytes,
        RequestParams.CompressionType.GZIP,
        "application/json; charset=utf-8");
  }
}
