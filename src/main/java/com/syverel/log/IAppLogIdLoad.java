package com.syverel.log;

/**
 * Told the analytics ids once they are loaded, in the order device id, install id, session id.
 */
public interface IAppLogIdLoad {
    void onLoaded(String did, String iid, String ssid);
}
