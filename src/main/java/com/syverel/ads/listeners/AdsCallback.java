package com.syverel.ads.listeners;

import com.syverel.ads.TTAds;

/**
 * Receives every ad event from the listeners, on the UI thread (see AdsListener).
 */
public interface AdsCallback {
    void onError(TTAds.AdsType type, int code, String msg);

    void onLoaded(TTAds.AdsType type);

    void onShow(TTAds.AdsType type);

    void onComplete(TTAds.AdsType type, boolean rewardVerify);

    void onClose(TTAds.AdsType type);

    void onRewardVerify(boolean rewardVerify);
}
