// Stand-in for the host network library (not served by any registry): its start. It keeps the
// host config, then tells the host it is configured, ready and initialised.
package com.tt.ug.share.game;

import android.app.Application;
import android.content.Context;

public final class SdkBootstrap {
    private static SdkHostConfig hostConfig;

    private SdkBootstrap() {
    }

    public static void setHostConfig(SdkHostConfig config) {
        hostConfig = config;
    }

    public static void init(Context context, Application application, SdkCallbacks.Callback<CallbackTarget> hooks,
                            SdkCallbacks.Listener<CallbackTarget> listener) {
        if (hostConfig != null) {
            hostConfig.onInit();
        }
        hooks.onConfigure();
        hooks.onReady();
        listener.onInitialized();
    }
}
