package com.tt.ug.share.game;

import android.net.Uri;

/**
 * The browser's side of the page's JS bridge.
 */
public interface JsBridgeInterface {

    boolean isBridgeUri(Uri uri);

    void handleUri(Uri uri);

    void handleUrl(String url);

    void unregisterHandlers();

    void reportLocalEvent(String content);

    void onPageShown();

    void onPageHidden();
}
