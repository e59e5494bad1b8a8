/*
 * Wraps one full-screen video ad. config builds the AdSlot, load asks the shared TTAds loader to
 * fetch it into the listener, and show and isLoaded hand on to that listener, which keeps the
 * loaded ad. The order is config, then load, then show once isLoaded is true.
 */
package com.syverel.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.syverel.ads.listeners.FullScreenVideoAdListener;

public class FullScreenVideo {
    private Activity activity;
    private FullScreenVideoAdListener listener;
    private AdSlot adSlot;

    public FullScreenVideo(Activity activity) {
        this.activity = activity;

        // A single listener per wrapper receives every load.
        listener = new FullScreenVideoAdListener(activity);
    }

    /**
     * Must run before load(), since adSlot stays null until then.
     */
    public void config(String codeId, int width, int height, int orientation) {
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setOrientation(orientation)
                .build();
    }

    public void load() {
        // Without config there is no slot, so the load is skipped quietly.
        if (adSlot != null) {
            TTAds.ads().loadFullScreenVideoAd(adSlot, listener);
        }
    }

    public void show() {
        listener.show();
    }

    public boolean isLoaded() {
        return listener.isLoaded();
    }
}
