// Stand-in for a loaded interstitial (interaction) ad (see TTAdSdk). Showing it shows it and then
// dismisses it at once, as a user closing it would.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInteractionAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdShow();
                listener.onAdDismiss();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdDismiss();
    }
}
