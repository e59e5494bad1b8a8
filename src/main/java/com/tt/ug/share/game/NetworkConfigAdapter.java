/*
 * Implements the Polaris SDK network config by routing requests, common parameters and URL
 * filtering to LuckyCatCore and its gateway. getHost returns null and checkResponseException
 * returns 0.
 */
package com.tt.ug.share.game;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.depend.IPolarisNetworkConfig;

import java.util.Map;

import org.json.JSONObject;

public final class NetworkConfigAdapter implements IPolarisNetworkConfig {
  @Override
  public final String executeGet(int flags, String url) throws Exception {
    return LuckyCatCore.InstanceHolder.getInstance().requestGet(flags, url);
  }

  @Override
  public final String executePost(int flags, String url, JSONObject params) throws Exception {
    // The flags argument is dropped, because the gateway's POST takes none.
    return LuckyCatCore.InstanceHolder.getInstance().requestPost(url, params);
  }

  @Override
  public final String addCommonParams(String url, boolean addAll) {
    return LuckyCatCore.InstanceHolder.getInstance().addCommonParams(url, addAll);
  }

  /**
   * Follows the same steps as LuckyCatCore's private putCommonParams. The app config's parameters
   * go in first, then the fixed version values and status bar height overwrite any keys they
   * share, and finally a foreign aid is replaced. params must be non-null, or the first put
   * throws.
   */
  @Override
  public final void putCommonParams(Map<String, String> params, boolean addAll) {
    LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
    if (core.appConfig != null) {
      core.appConfig.putCommonParams(params, addAll);
    }
    params.put("luckycat_version_name", "1.0.2");
    params.put("luckycat_version_code", "102001");
    params.put(
        "status_bar_height",
        String.valueOf(AppHolder.InstanceHolder.getInstance().getStatusBarHeight()));
    // Replace a foreign "aid" value with this app's id.
    try {
      // Example: with app id 35, {"aid":"13"} ends with aid "35", while a map with no aid gets
      // none added.
      String aid = params.get("aid");
      String selfAid = String.valueOf(core.getAppId());
      if (!(TextUtils.isEmpty(aid) || aid.equals(selfAid))) {
        params.put("aid", selfAid);
      }
    } catch (Throwable th) {
    }
  }

  @Override
  public final String getHost() {
    return null;
  }

  @Override
  public final String filterUrlOnUIThread(Context context, String url) {
    // No thread check is made here. The gateway's resolveUrl runs on the calling thread, and ""
    // comes back when there is no gateway.
    LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
    if (core.hostAdapter != null) {
      return core.hostAdapter.resolveUrl(context, url);
    }
    return "";
  }

  @Override
  public final int checkResponseException(Throwable throwable) {
    return 0;
  }
}
