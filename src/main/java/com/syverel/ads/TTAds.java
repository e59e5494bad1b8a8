/*
 * Static entry point over the ad SDK. config initializes the SDK once. initAds stores the
 * activity, the event callback and the screen size, and creates the native loader. createAds
 * builds one wrapper per requested AdsType, configAds fills it from JSON, and loadAds or showAds
 * drive it. The calls must come in that order: get() throws before config, wrappers are created
 * with whatever sActivity holds, and the per-type methods dereference wrappers that only createAds
 * sets.
 */
package com.syverel.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.syverel.ads.listeners.AdsCallback;

import org.json.JSONObject;

public class TTAds {
    public enum AdsType {
        RewardVideo,
        RewardVideo2,
        Interaction,
        FullScreenVideo,
        RewardVideoRed,
        RewardVideoRed2,

    }

    /**
     * Set only after TTAdSdk.init returns. It makes later config calls no-ops and is the check
     * get() enforces.
     */
    private static boolean sInit = false;
    private static Activity sActivity;
    private static AdsCallback sAdsCallback = null;
    /**
     * Pixel size taken in initAds and used as the default ad size in the config helpers. Both stay
     * 0 until initAds runs.
     */
    private static int sScreenWidth = 0;
    private static int sScreenHeight = 0;
    private static TTAdNative sAdNative;
    private static RewardVideo sRewardVideo;
    private static RewardVideo sRewardVideo2;

    private static RewardVideo sRewardVideoRed;
    private static RewardVideo sRewardVideoRed2;

    private static Interaction sInteraction;
    private static FullScreenVideo sFullScreenVideo;

    /**
     * Read by playVideoAds and playVideoAdsRed to choose a slot. When both flags of a pair are
     * true, the first slot wins.
     */
    public static boolean isRewardedVideoReady = false;
    public static boolean isRewardedVideoReady2 = false;

    public static boolean isRewardedVideoReadyRed = false;
    public static boolean isRewardedVideoReadyRed2 = false;

    /**
     * Only loadVideoAdsWithNum and loadVideoAdsWithNumRed write these, and only ever to true.
     * While a flag is true, further loads through those methods for that slot are skipped.
     */
    public static boolean isLoadingNowOfAd = false;
    public static boolean isLoadingNowOfAd2 = false;
    public static boolean isLoadingNowOfAdRed = false;
    public static boolean isLoadingNowOfAdRed2 = false;

    public static boolean isAdsPlaySuccessful = false;

    /**
     * Throws RuntimeException when config has not completed.
     */
    private static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static AdsCallback callback() {
        return sAdsCallback;
    }

    /**
     * Only the first call takes effect. A later call with another appId or debug flag is ignored
     * silently.
     */
    public static void config(Context context, String name, String appId, boolean isDebug) {
        if (sInit) return;

        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName(name)
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(isDebug)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());

        sInit = true;
    }

    /**
     * config must already have run, or get() throws here. A new activity passed later is not given
     * to wrappers that createAds already built.
     */
    public static void initAds(Activity activity, AdsCallback callback) {
        sActivity = activity;
        sAdsCallback = callback;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;

        get().requestPermissionIfNecessary(activity);
        sAdNative = get().createAdNative(activity);
    }

    /**
     * Each listed type replaces any earlier wrapper of that type, along with its loaded ad and its
     * config. A type listed twice is just built twice.
     */
    public static void createAds(AdsType... types) {
        for (AdsType type : types) {
            switch (type) {
                case RewardVideo:
                    sRewardVideo = new RewardVideo(sActivity, type);
                    break;
                case RewardVideo2:
                    sRewardVideo2 = new RewardVideo(sActivity, type);
                    break;

                case RewardVideoRed:
                    sRewardVideoRed = new RewardVideo(sActivity, type);
                    break;
                case RewardVideoRed2:
                    sRewardVideoRed2 = new RewardVideo(sActivity, type);
                    break;
                case Interaction:
                    sInteraction = new Interaction(sActivity);
                    break;
                case FullScreenVideo:
                    sFullScreenVideo = new FullScreenVideo(sActivity);
                    break;
            }
        }
    }

    /**
     * valueOf needs the exact, case-sensitive constant name. Any other name throws
     * IllegalArgumentException.
     */
    public static void configAds(String name, String data) {
        configAds(AdsType.valueOf(name), data);
    }

    /**
     * data is a JSON object string. Parse errors and missing keys are printed and swallowed. A
     * reward slot then keeps its earlier config, or stays unconfigured, in which case load does
     * nothing.
     */
    public static void configAds(AdsType type, String data) {
        switch (type) {
            case RewardVideo:
                configRewardVideo(sRewardVideo, data);
                break;
            case RewardVideo2:
                configRewardVideo(sRewardVideo2, data);
                break;

            case RewardVideoRed:
                configRewardVideo(sRewardVideoRed, data);
                break;
            case RewardVideoRed2:
                configRewardVideo(sRewardVideoRed2, data);
                break;
            case Interaction:
                configInteraction(data);
                break;
            case FullScreenVideo:
                configFullscreenVideo(data);
                break;
        }
    }

    /**
     * Throws NullPointerException for a type createAds never built. Nothing is done here to
     * prevent duplicate loads.
     */
    public static void loadAds(AdsType type) {
        switch (type) {
            case RewardVideo:
                sRewardVideo.load();
                break;
            case RewardVideo2:
                sRewardVideo2.load();
                break;

            case RewardVideoRed:
                sRewardVideoRed.load();
                break;
            case RewardVideoRed2:
                sRewardVideoRed2.load();
                break;
            case Interaction:
                sInteraction.load();
                break;
            case FullScreenVideo:
                sFullScreenVideo.load();
                break;
        }
    }

    /**
     * Every constant has a case, so the final return only satisfies the compiler.
     */
    public static boolean isLoadedAds(AdsType type) {
        switch (type) {
            case RewardVideo:
                return sRewardVideo.isLoaded();
            case RewardVideo2:
                return sRewardVideo2.isLoaded();

            case RewardVideoRed:
                return sRewardVideoRed.isLoaded();
            case RewardVideoRed2:
                return sRewardVideoRed2.isLoaded();
            case Interaction:
                return sInteraction.isLoaded();
            case FullScreenVideo:
                return sFullScreenVideo.isLoaded();
        }

        return false;
    }

    public static void showAds(String name) {
        showAds(AdsType.valueOf(name));
    }

    /**
     * For any type, a call with nothing loaded starts a load instead of showing. The caller has to
     * call again after onLoaded fires.
     */
    public static void showAds(AdsType type) {
        switch (type) {
            case RewardVideo:
                showRewardVideo(sRewardVideo);
                break;
            case RewardVideo2:
                showRewardVideo(sRewardVideo2);
                break;
            case RewardVideoRed:
                showRewardVideo(sRewardVideoRed);
                break;
            case RewardVideoRed2:
                showRewardVideo(sRewardVideoRed2);
                break;
            case Interaction:
                showInteraction();
                break;
            case FullScreenVideo:
                showFullscreenVideo();
                break;
        }
    }

    /**
     * Unlike showAds, this never starts a load. With neither flag set, or with the chosen wrapper
     * null, nothing happens.
     */
    public static void playVideoAds() {
        if (isRewardedVideoReady || isRewardedVideoReady2) {
            if (isRewardedVideoReady) {
                if (sRewardVideo != null) {
                    sRewardVideo.show();
                }
            } else if (isRewardedVideoReady2) {
                if (sRewardVideo2 != null) {
                    sRewardVideo2.show();
                }
            }
        }
    }

    public static void playVideoAdsRed() {
        if (isRewardedVideoReadyRed || isRewardedVideoReadyRed2) {
            if (isRewardedVideoReadyRed) {
                if (sRewardVideoRed != null) {
                    sRewardVideoRed.show();
                }
            } else if (isRewardedVideoReadyRed2) {
                if (sRewardVideoRed2 != null) {
                    sRewardVideoRed2.show();
                }
            }
        }
    }
    /**
     * Null until initAds has run. RewardVideo.load depends on it.
     */
    public static TTAdNative ads() {
        return sAdNative;
    }

    /**
     * codeId, name, count, userId and orientation are required. width and height fall back to the
     * screen size, so a call without width on a 1080x1920 screen requests 1080x1920. A null
     * wrapper throws NullPointerException, which the catch prints.
     */
    private static void configRewardVideo(RewardVideo ads, String data) {
        try {
            JSONObject json = new JSONObject(data);
            ads.config(
                    json.getString("codeId"),
                    json.getString("name"),
                    json.getInt("count"),
                    json.getString("userId"),
                    json.optInt("width", sScreenWidth),
                    json.optInt("height", sScreenHeight),
                    json.getInt("orientation")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void configRewardVideo2(String data) {
        try {
            JSONObject json = new JSONObject(data);
            sRewardVideo2.config(
                    json.getString("codeId"),
                    json.getString("name"),
                    json.getInt("count"),
                    json.getString("userId"),
                    json.optInt("width", sScreenWidth),
                    json.optInt("height", sScreenHeight),
                    json.getInt("orientation")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A call with nothing ready only starts loading. A second call after the load completes shows
     * the ad.
     */
    private static void showRewardVideo(RewardVideo ads) {
        if (!ads.isLoaded()) {
            ads.load();
        } else {
            ads.show();
        }
    }

    private static void configInteraction(String data) {
        try {
            JSONObject json = new JSONObject(data);
            String codeId = json.getString("codeId");
            // Default size: 80% of the smaller screen side, used for both width and height
            int size = (int) (sScreenWidth * 0.8);
            // On a 1080x1920 screen the width gives 864 and the height 1536, so size stays 864. In
            // landscape at 1920x1080 the height bound sets it to 864.
            if (size > (int) (sScreenHeight * 0.8)) {
                size = (int) (sScreenHeight * 0.8);
            }
            sInteraction.config(
                    codeId,
                    json.optInt("width", size),
                    json.optInt("height", size)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showInteraction() {
        if (!sInteraction.isLoaded()) {
            sInteraction.load();
        } else {
            sInteraction.show();
        }
    }

    /**
     * codeId and orientation are required, and the size defaults to the full screen.
     */
    private static void configFullscreenVideo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            sFullScreenVideo.config(
                    json.getString("codeId"),
                    json.optInt("width", sScreenWidth),
                    json.optInt("height", sScreenHeight),
                    json.getInt("orientation")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showFullscreenVideo() {
        if (!sFullScreenVideo.isLoaded()) {
            sFullScreenVideo.load();
        } else {
            sFullScreenVideo.show();
        }
    }

    /**
     * slot == 0 selects the first slot and any other value the second. The loading flag blocks repeat
     * loads until a caller clears it.
     */
    public static void loadVideoAdsWithNum(int slot) {
        if (slot == 0) {
            if (!isLoadingNowOfAd) {
                // The flag is set before the load starts, so a repeat call made while the request
                // is in flight does nothing.
                isLoadingNowOfAd = true;
                TTAds.loadAds(TTAds.AdsType.RewardVideo);
            }
        } else if (!isLoadingNowOfAd2) {
            isLoadingNowOfAd2 = true;
            TTAds.loadAds(TTAds.AdsType.RewardVideo2);
        }
    }

    /**
     * Same rule as loadVideoAdsWithNum, applied to the two red slots. For example, slot 3 selects
     * RewardVideoRed2.
     */
    public static void loadVideoAdsWithNumRed(int slot) {
        if (slot == 0) {
            if (!isLoadingNowOfAdRed) {
                isLoadingNowOfAdRed = true;
                TTAds.loadAds(TTAds.AdsType.RewardVideoRed);
            }
        } else if (!isLoadingNowOfAdRed2) {
            isLoadingNowOfAdRed2 = true;
            TTAds.loadAds(TTAds.AdsType.RewardVideoRed2);
        }
    }
}
