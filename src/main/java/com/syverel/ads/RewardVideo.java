/*
 * Wraps one reward-video slot. config builds the SDK ad request and load hands it to the shared
 * native loader from TTAds.ads(). The slot's RewardVideoAdListener receives the loaded ad and
 * tracks whether one is waiting, and show and isLoaded defer to it.
 */
package com.syverel.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.syverel.ads.listeners.RewardVideoAdListener;

public class RewardVideo {
    private Activity activity;
    private RewardVideoAdListener listener;
    private AdSlot adSlot;

    /**
     * The listener is created once here and kept for the wrapper's life, so its loaded state
     * carries across repeated load and show calls.
     */
    public RewardVideo(Activity activity, TTAds.AdsType type) {
        this.activity = activity;

        listener = new RewardVideoAdListener(activity, type);
    }

    /**
     * Width and height become the accepted image size. Orientation is passed through unchanged,
     * and the media extra is always the same fixed string.
     */
    public void config(String codeId, String rewardName, int count, String userId, int width, int height, int orientation) {
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setRewardName(rewardName)
                .setRewardAmount(count)
                .setUserID(userId)
                .setMediaExtra("media_extra")
                .setOrientation(orientation)
                .build();
    }

    public void load() {
        // Before config has run there is no slot, so load does nothing at all: no request and no
        // error callback.
        if (adSlot != null) {
            TTAds.ads().loadRewardVideoAd(adSlot, listener);
        }
    }
    /**
     * If no ad is loaded the listener refuses the call and returns false, which is not passed back
     * here.
     */
    public void show() {
        listener.show();
    }

    public boolean isLoaded() {
        return listener.isLoaded();
    }
}
