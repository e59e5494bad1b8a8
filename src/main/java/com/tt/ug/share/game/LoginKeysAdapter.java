/*
 * Builds a JSON object holding the WeChat and QQ keys taken from LuckyCatCore. Each key is "" when
 * there is no app config, and null is returned only if JSONObject.put throws.
 */
package com.tt.ug.share.game;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginKeysAdapter implements LoginKeysProvider {
  @Override
  public final JSONObject getJson() {
    try {
      JSONObject keys = new JSONObject();
      keys.put("wechat", LuckyCatCore.InstanceHolder.getInstance().getWeiXinKey());
      LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
      keys.put("qq", core.appConfig != null ? core.appConfig.getQQKey() : "");
      return keys;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }
}
