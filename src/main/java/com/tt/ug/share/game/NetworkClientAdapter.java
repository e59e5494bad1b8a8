/*
 * Exposes LuckyCatCore's GET, POST and base URL through the NetworkClient interface; getStatusCode
 * always reports 0.
 */
package com.tt.ug.share.game;

import org.json.JSONObject;

public final class NetworkClientAdapter implements NetworkClient {
  @Override
  public final int getStatusCode() {
    LuckyCatCore.InstanceHolder.getInstance();
    return 0;
  }

  @Override
  public final String requestGet(String url) throws Exception {
    // Every GET uses the same fixed flags value, which DefaultHttpGateway passes to HttpClient
    // unchanged.
    return LuckyCatCore.InstanceHolder.getInstance().requestGet(20480, url);
  }

  @Override
  public final String requestPost(String url, JSONObject params) throws Exception {
    return LuckyCatCore.InstanceHolder.getInstance().requestPost(url, params);
  }

  @Override
  public final String getBaseUrl() {
    LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
    if (core.hostAdapter != null) {
      // Returns "" when LuckyCatCore has no gateway yet.
      return core.hostAdapter.getBaseUrl();
    }
    return "";
  }
}
