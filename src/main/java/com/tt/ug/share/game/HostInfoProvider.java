package com.tt.ug.share.game;

import org.json.JSONObject;

public interface HostInfoProvider {
    String getAppId();

    String getDeviceId();

    void onStart();

    /** The share settings (enable_token, check_album_image_num, …). */
    JSONObject getSettings();

    /** The host's share title and description, or null. */
    String getTitle();

    String getDesc();
}
