/*
 * Wraps one interaction ad in the same way. config builds the AdSlot, load fetches it through
 * TTAds into the listener, and show and isLoaded hand on to the listener holding the loaded ad.
 */
package com.syverel.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.syverel.ads.listeners.InteractionAdListener;

public class Interaction {
    private Activity activity;
    private InteractionAdListener listener;
    private AdSlot adSlot;

    public Interaction(Activity activity) {
        this.activity = activity;

        listener = new InteractionAdListener(activity);
    }

    /**
     * Must run before load(), since adSlot stays null until then.
     */
    public void config(String codeId, int width, int height) {
        // Unlike the full-screen video slot, no orientation is set here.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
    }

    public void load() {
        // The load is skipped quietly until config has run.
        if (adSlot != null) {
            TTAds.ads().loadInteractionAd(adSlot, listener);
        }
    }

    public void show() {
        listener.show();
    }

    public boolean isLoaded() {
        return listener.isLoaded();
    }
}
