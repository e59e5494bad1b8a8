/*
 * Receives the loader's result and then, once it registers itself on the loaded ad, that ad's
 * display events. Each event shows a toast and reports to the AdsListener base through adsError,
 * adsLoaded, adsShow or adsClose.
 */
package com.syverel.ads.listeners;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.syverel.ads.TTAds;
import com.syverel.ads.TToast;

/**
 * Handles both load results and display events for the interaction ad, and every event also shows
 * a toast. Dismissing the ad is its close.
 */
public class InteractionAdListener extends AdsListener implements TTAdNative.InteractionAdListener, TTInteractionAd.AdInteractionListener {
    private TTInteractionAd ads;

    public InteractionAdListener(Activity activity) {
        super(activity, TTAds.AdsType.Interaction);
    }

    @Override
    protected void showAds() {
        // Relies on ads, which is set only in onInteractionAdLoad.
        ads.showInteractionAd(activity);
    }

    @Override
    public void onError(int code, String message) {
        TToast.show(activity, message);
        adsError(code, message);
    }

    @Override
    public void onInteractionAdLoad(TTInteractionAd ads) {
        TToast.show(activity, "InteractionAd loaded");
        this.ads = ads;
        // Registering here routes this ad's show and dismiss events back to this listener.
        this.ads.setAdInteractionListener(this);
        adsLoaded();
    }

    @Override
    public void onAdShow() {
        TToast.show(activity, "InteractionAd show");
        adsShow();
    }

    @Override
    public void onAdDismiss() {
        TToast.show(activity, "InteractionAd close");
        adsClose();
    }
}
