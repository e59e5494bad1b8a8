// Stand-in for the ad service's SDK (com.bytedance.sdk.openadsdk; no registry serves it). No ad is
// fetched or drawn: loading gives the load callbacks, showing gives the playback callbacks in the
// order a real ad gives them, and a request without a code id is refused (see TTAdNative).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config) {
        sManager = new TTAdManager(config);
    }

    /** Null until init. */
    public static TTAdManager getAdManager() {
        return sManager;
    }
}
