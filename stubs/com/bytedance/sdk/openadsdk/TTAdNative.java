// Stand-in for the ad SDK's loader (see TTAdSdk). A load answers on the main thread, as the real
// service does: a slot without a code id (or an app without an app id) gets onError, any other
// gets its ad and then "cached".
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    /** The stand-in's code for a request the service refuses: a slot without a code id. */
    public static final int ERROR_NO_CODE_ID = 40004;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TTAdConfig config;

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refused(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refused(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (refused(slot)) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is empty");
                    return;
                }
                listener.onInteractionAdLoad(new TTInteractionAd());
            }
        });
    }

    private boolean refused(AdSlot slot) {
        return TextUtils.isEmpty(slot.codeId) || TextUtils.isEmpty(config.appId);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }
}
