/*
 * Listener shared by the four reward-video slots, with the slot given by the type passed in. It
 * stores each loaded ad, registers itself for that ad's playback events and marks the slot loaded.
 * Load errors are only logged, while playback events show a toast and are relayed through the base
 * helpers. A playback failure becomes onError with code -1, and reward verification forwards only
 * the validity flag.
 */
package com.syverel.ads.listeners;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.syverel.ads.TTAds;
import com.syverel.ads.TToast;

public class RewardVideoAdListener extends AdsListener implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    private TTRewardVideoAd ads;

    public RewardVideoAdListener(Activity activity, TTAds.AdsType type) {
        super(activity, type);
    }

    @Override
    protected void showAds() {
        ads.showRewardVideoAd(activity);
    }

    /**
     * A load failure is logged, not toasted, then relayed as onError with the SDK's code.
     */
    @Override
    public void onError(int code, String message) {
        Log.d("RewardVideo_error", code + ": " + message);
        adsError(code, message);
    }

    @Override
    public void onRewardVideoCached() {
        // Caching is not waited for, since the slot is marked loaded as soon as
        // onRewardVideoAdLoad arrives.
        Log.d("tt_ads", "onRewardVideoCached");
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ads) {
        // The ad is stored and this listener registered before adsLoaded, so a show from onLoaded
        // has an ad to play.
        this.ads = ads;
        this.ads.setRewardAdInteractionListener(this);

        adsLoaded();
    }

    @Override
    public void onAdShow() {
        TToast.show(activity, "rewardVideoAd show");
        adsShow();
    }

    @Override
    public void onAdVideoBarClick() {
        TToast.show(activity, "rewardVideoAd bar click");
    }

    @Override
    public void onAdClose() {
        TToast.show(activity, "rewardVideoAd close");
        adsClose();
    }

    @Override
    public void onVideoComplete() {
        TToast.show(activity, "rewardVideoAd complete");
        adsComplete(true);
    }

    @Override
    public void onVideoError() {
        TToast.show(activity, "rewardVideoAd error");
        // Playback failure uses the same onError path as load failure, with code -1 and a fixed
        // message.
        adsError(-1, "reward_video");
    }

    @Override
    public void onRewardVerify(boolean isValid, int amount, String name) {
        // The amount and reward name appear only in this toast.
        TToast.show(activity, "verify:" + isValid + " amount:" + amount + " name:" + name);
        adsRewardVerfiy(isValid);
    }
}
