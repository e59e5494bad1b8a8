package com.syverel.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.syverel.game.sdk.TTSDKHelper;

import java.util.UUID;

/**
 * A random id for this install, made on first use and kept in the app's preferences, so it stays
 * the same across starts until the app's data is cleared.
 */
public class DeviceUUID {
    private static String uuid;

    /**
     * The Context is the game's activity that TTSDKHelper.initAds keeps. Before that this returns
     * null, which callers tolerate.
     */
    public static synchronized String getUUID() {
        if (uuid == null && TTSDKHelper.sActivity != null) {
            SharedPreferences prefs = TTSDKHelper.sActivity.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }
}
