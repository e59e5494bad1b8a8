/*
 * Supplies fixed offline-web settings: always enabled, an asset path, a root folder under the
 * app's external-storage data directory, and three URL patterns. The single instance is built on
 * the first getInstance call.
 */
package com.tt.ug.share.game;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DefaultOfflineConfig implements OfflineConfig {
    /**
     * volatile so the double-checked lazy creation below publishes a fully built instance.
     */
    private static volatile DefaultOfflineConfig sInstance;

    private static DefaultOfflineConfig getInstance() {
        if (sInstance == null) {
            synchronized (DefaultOfflineConfig.class) {
                if (sInstance == null) {
                    sInstance = new DefaultOfflineConfig();
                }
            }
        }
        return sInstance;
    }


    private DefaultOfflineConfig() {

    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final String getAssetPath() {
        return "asset:///weboffline";
    }

    @Override
    public final String getRootPath() {
        // The path is built on each call from the core application's package name; package a.b
        // gives <external>/Android/data/a.b/weboffline.
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + LuckyCatCore.InstanceHolder.getInstance().application.getPackageName() + "/weboffline";
    }

    @Override
    public final List<Pattern> getUrlPatterns() {
        // A new list is returned on each call; the unescaped dots in these patterns match any
        // character.
        List<Pattern> res = new ArrayList<>();
        res.add(Pattern.compile("api.example/feoffline/"));
        res.add(Pattern.compile("static.example/app/feoffline/"));
        res.add(Pattern.compile("static.example/app/"));
        return res;
    }
}
