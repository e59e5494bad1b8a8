// Stand-in for the host network library (not served by any registry): what the host tells it
// about itself (domains, environment, preferences, location).
package com.tt.ug.share.game;

import android.content.Context;
import android.location.Address;

import java.util.Map;

public interface SdkHostConfig {
    Context getContext();

    void onInit();

    void onStartup();

    void onStop();

    int getChannelId();

    String getSubdomain();

    String getRootDomain();

    String getDomainSuffix();

    String getBackupDomain();

    String[] getDomains();

    Map<String, String> getDomainMap();

    boolean isTestEnv();

    void reset();

    void clearCache();

    String httpGet(String url) throws Exception;

    void putPrefs(Context context, Map<String, ?> values);

    int getPrefInt(Context context, String key, int defaultValue);

    String getPrefString(Context context, String key, String defaultValue);

    Address getLocation();
}
