/*
 * Static helpers that send login analytics events through LuckyCatCore.logEvent, which drops them
 * when no app config is set. Each helper builds a fresh JSONObject. Success and failure use the
 * same event name and differ only in the is_succ field.
 */
package com.tt.ug.share.game;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginReporter {
  public static void reportMainViewClick() {
    JSONObject jsonObject = new JSONObject();
    try {
      LuckyCatCore.InstanceHolder.getInstance();
      // Booleans are sent as 1 or 0, and both fields are filled from the same SessionHolder login
      // state.
      jsonObject.put("is_login", SessionHolder.Instance.getInstance().isLoggedIn() ? 1 : 0);
      LuckyCatCore.InstanceHolder.getInstance();
      jsonObject.put(
          "is_show_big_redpacket", SessionHolder.Instance.getInstance().isLoggedIn() ? 1 : 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The event is logged even if a put failed, carrying whatever fields were added before the
    // exception.
    LuckyCatCore.InstanceHolder.getInstance().logEvent("luckycat_host_main_view_click", jsonObject);
  }

  public static void reportLoginPageShow() {
    LuckyCatCore.InstanceHolder.getInstance().logEvent("luckycat_login_page_show", new JSONObject());
  }

  public static void reportLoginClick() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("login_type", "wechat");
      LuckyCatCore.InstanceHolder.getInstance().logEvent("luckycat_login_click", jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void reportLoginSuccess() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("is_succ", "succ");
      LuckyCatCore.InstanceHolder.getInstance().logEvent("luckycat_login_result", jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public static void reportLoginFailure(String apiError, String authError) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("is_succ", "failed");
      // If apiError or authError is null, that field is left out, because JSONObject.put with a
      // null value removes the key.
      jsonObject.put("api_error", apiError);
      jsonObject.put("auth_error", authError);
      LuckyCatCore.InstanceHolder.getInstance().logEvent("luckycat_login_result", jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
