// Stand-in for the analytics SDK's id observer (see AppLog). The stand-in calls onIdLoaded; the
// remote callbacks never come, since no server answers it.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String did, String iid, String ssid, String udid, String bdDid, String clientUdid);

    void onRemoteConfigGet(boolean changed, JSONObject config);

    void onRemoteAbConfigGet(boolean changed, JSONObject abConfig);
}
