/*
 * Base for the per-slot SDK listeners. It holds whether one ad is loaded and relays SDK events to
 * the AdsCallback from TTAds.callback(), tagged with the slot's type. Each event is posted to the
 * activity's UI thread. Subclasses store the ad and call adsLoaded when it arrives, and implement
 * showAds to play it.
 */
package com.syverel.ads.listeners;

import android.app.Activity;

import com.syverel.ads.TTAds;

public abstract class AdsListener {
    protected Activity activity;
    protected TTAds.AdsType adsType;
    /**
     * Becomes true in adsLoaded and false in show.
     */
    protected boolean isLoaded = false;

    public AdsListener(Activity activity, TTAds.AdsType adsType) {
        this.activity = activity;
        this.adsType = adsType;
    }

    /**
     * Returns false without touching the SDK when nothing is loaded. The flag is cleared after
     * showAds, so each loaded ad plays at most once through here and a new load is needed before
     * the next show.
     */
    public boolean show() {
        if (!isLoaded) {
            return false;
        }

        showAds();
        isLoaded = false;
        return true;
    }

    protected abstract void showAds();

    /**
     * TTAds.callback() is read only when the Runnable runs, so initAds must have set the callback
     * by then.
     */
    protected void adsShow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAds.callback().onShow(adsType);
            }
        });
    }

    protected void adsClose() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAds.callback().onClose(adsType);
            }
        });
    }

    protected void adsComplete(final boolean complete) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAds.callback().onComplete(adsType, complete);
            }
        });
    }

    protected void adsError(final int code, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAds.callback().onError(adsType, code, message);
            }
        });
    }

    /**
     * The flag is set before posting, so isLoaded() is already true before onLoaded reaches the UI
     * thread.
     */
    protected void adsLoaded() {
        isLoaded = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAds.callback().onLoaded(adsType);
            }
        });
    }

    /**
     * Only the validity flag reaches the callback. The amount and name are not passed on.
     */
    protected void adsRewardVerfiy(final boolean rewardVerify) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTAds.callback().onRewardVerify(rewardVerify);
            }
        });
    }

    public boolean isLoaded() {
        return isLoaded;
    }
}
