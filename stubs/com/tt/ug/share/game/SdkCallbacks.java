// Stand-in for the host network library (not served by any registry): the hooks its host gives it.
package com.tt.ug.share.game;

import java.util.Map;

public final class SdkCallbacks {
    private SdkCallbacks() {
    }

    public interface Listener<T> {
        void onInitialized();

        void onReleased();
    }

    public interface Callback<T> {
        String filterUrl(String url);

        String addCommonParams(String url, boolean addAll);

        void putCommonParams(Map<String, String> params);

        void onConfigure();

        void onReady();

        void onRelease();
    }
}
