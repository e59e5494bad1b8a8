/*
 * Builds a list of app id and package name pairs from a JSON array in the share settings, and
 * keeps the list built last in cachedApps.
 */
package com.tt.ug.share.game;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that may send a WeChat share for this one (share mode SHARE_WITH_OTHER_KEY), read once
 * from the share settings: [{"app_id": "...", "package_name": "..."}].
 */
public final class PackageRegistry {
    public List<ShareAppInfo> cachedApps;
    /**
     * The settings key callers pass for the usual lookup.
     */
    public final String defaultQuery = "share_other_key_apps";

    private PackageRegistry() {
    }

    public final List<ShareAppInfo> queryApps(String settingsKey) {
        List<ShareAppInfo> apps = new ArrayList<>();
        HostInfoProvider settings = ShareManager.ShareHolder.getInstance().shareSettings;
        // With no settings or no array under the key, the loop never runs and the list is empty.
        // Entries that are not objects are skipped, and a missing field becomes an empty string.
        JSONArray array = settings != null ? settings.getSettings().optJSONArray(settingsKey) : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                ShareAppInfo app = new ShareAppInfo();
                app.appId = item.optString("app_id");
                app.packageName = item.optString("package_name");
                apps.add(app);
            }
        }
        cachedApps = apps;
        return apps;
    }

    public static final class Holder {
        private static final PackageRegistry instance = new PackageRegistry();

        private Holder() {
        }

        public static PackageRegistry getInstance() {
            return instance;
        }
    }
}
