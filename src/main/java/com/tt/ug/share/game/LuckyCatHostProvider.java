/*
 * Feeds the account layer its network client, app key, context, debug flag and logger, each read
 * from the LuckyCatCore singleton at call time.
 */
package com.tt.ug.share.game;

import android.content.Context;

import org.json.JSONObject;

public final class LuckyCatHostProvider implements AccountConfig {

    @Override
    public final NetworkApi getHttpClient() {
        // A new bridge is created on each call.
        return new HostBridgeImpl();
    }

    @Override
    public final String getAppKey() {
        // The account platform's app key is the host's account-platform id; "" without app config.
        return LuckyCatCore.InstanceHolder.getInstance().getAccountPlatformId();
    }

    @Override
    public final boolean isLoggedIn() {
        // Always true, whatever the actual session state.
        return true;
    }

    @Override
    public final Context getContext() {
        return LuckyCatCore.InstanceHolder.getInstance().context;
    }

    @Override
    public final boolean isDebug() {
        return LuckyCatCore.InstanceHolder.getInstance().debug;
    }

    @Override
    public final AppLogger getLogger() {
        // A new logger is made on each call; events go to the core's logEvent.
        return new AppLogger() {
            @Override
            public final void onEvent(String event, JSONObject extra) {
                LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
                core.logEvent(event, extra);
            }

            @Override
            public final void onAppLogInfo(long aid, String session) {
                LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
                if (core.appConfig != null) {
                    // The numeric aid is passed as its decimal string; the info is dropped when
                    // the core has no app config.
                    core.appConfig.setAppLogInfo(String.valueOf(aid), session);
                }
            }
        };
    }
}
