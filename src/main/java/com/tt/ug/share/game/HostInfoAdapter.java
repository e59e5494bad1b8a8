/*
 * Gives the share layer the host's identity and a fixed settings object. App id and device id come
 * from LuckyCatCore, which falls back to 0 and "" when it has no app config.
 */
package com.tt.ug.share.game;

import org.json.JSONException;
import org.json.JSONObject;

public final class HostInfoAdapter implements HostInfoProvider {
  @Override
  public final String getAppId() {
    // With no app config LuckyCatCore.getAppId yields 0, so this returns "0".
    return String.valueOf(LuckyCatCore.InstanceHolder.getInstance().getAppId());
  }

  @Override
  public final String getDeviceId() {
    return LuckyCatCore.InstanceHolder.getInstance().getDeviceId();
  }

  @Override
  public final void onStart() {}

  @Override
  public final JSONObject getSettings() {
    // A new object is built on each call. The catch exists only because JSONObject.put declares
    // JSONException; these non-null keys with boolean and int values do not trigger it.
    JSONObject settings = new JSONObject();
    try {
      settings.put("enable_token", false);
      settings.put("enable_get_share_info", true);
      settings.put("enable_download_dialog_cancel", true);
      settings.put("enable_download_dialog_cancel_touch_outside", false);
      settings.put("enable_hidden_watermark", false);
      settings.put("check_album_image_num", 5);
      settings.put("save_video_share_dialog_times", 3);
      settings.put("save_video_continue_share_dialog_times", -1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return settings;
  }

  /** The host gives no share title or description of its own. */
  @Override
  public final String getTitle() {
    return null;
  }

  @Override
  public final String getDesc() {
    return null;
  }
}
