/*
 * Adapts the core's HTTP helpers to NetworkApi; both requests pass Integer.MAX_VALUE as the first
 * argument.
 */
package com.tt.ug.share.game;

import java.util.Map;

public final class HostBridgeImpl implements NetworkApi {
    @Override
    public final String request(String param) throws Exception {
        LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        return core.requestGet(Integer.MAX_VALUE, param);
    }

    @Override
    public final String requestWithParams(String method, Map<String, String> params) throws Exception {
        LuckyCatCore core = LuckyCatCore.InstanceHolder.getInstance();
        // Without a host adapter the request is skipped and an empty string is returned instead of
        // throwing.
        if (core.hostAdapter != null) {
            return core.hostAdapter.requestGetWithParams(Integer.MAX_VALUE, method, params);
        }
        return "";
    }

    @Override
    public final int getHostAppId() {
        LuckyCatCore.InstanceHolder.getInstance();
        // Host app id is always 0.
        return 0;
    }
}
