/*
 * Listener for the full-screen slot. On load it keeps the returned ad, registers itself for that
 * ad's playback events and marks the slot loaded. Each SDK event shows a toast, and most are also
 * relayed through the base helpers. A finished video reports completion true, a skipped one
 * reports false. Cache and bar-click events only show a toast.
 */
package com.syverel.ads.listeners;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.syverel.ads.TTAds;
import com.syverel.ads.TToast;

public class FullScreenVideoAdListener extends AdsListener implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Null until the first load succeeds. show() calls showAds only after adsLoaded, which runs
     * after this is assigned.
     */
    private TTFullScreenVideoAd ads;

    public FullScreenVideoAdListener(Activity activity) {
        super(activity, TTAds.AdsType.FullScreenVideo);
    }

    @Override
    protected void showAds() {
        ads.showFullScreenVideoAd(activity);
    }

    @Override
    public void onError(int code, String message) {
        TToast.show(activity, message);
        adsError(code, message);
    }

    /**
     * Only shows a toast, because the slot already counts as loaded from onFullScreenVideoAdLoad.
     */
    @Override
    public void onFullScreenVideoCached() {
        TToast.show(activity, "FullVideoAd video cached");
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ads) {
        TToast.show(activity, "FullVideoAd loaded");
        // The ad is stored and this listener registered before adsLoaded, so a show triggered by
        // onLoaded finds the ad ready.
        this.ads = ads;
        this.ads.setFullScreenVideoAdInteractionListener(this);
        adsLoaded();
    }

    @Override
    public void onAdShow() {
        TToast.show(activity, "FullVideoAd show");
        adsShow();
    }

    @Override
    public void onAdVideoBarClick() {
        TToast.show(activity, "FullVideoAd bar click");
    }

    @Override
    public void onAdClose() {
        TToast.show(activity, "FullVideoAd close");
        adsClose();
    }

    @Override
    public void onVideoComplete() {
        TToast.show(activity, "FullVideoAd complete");
        adsComplete(true);
    }

    /**
     * A skip is reported as an incomplete view through the same onComplete callback as a full
     * play.
     */
    @Override
    public void onSkippedVideo() {
        TToast.show(activity, "FullVideoAd skipped");
        adsComplete(false);
    }
}
