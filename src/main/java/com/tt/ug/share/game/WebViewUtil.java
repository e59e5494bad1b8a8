/*
 * Chooses once, when the class loads, how script URLs reach a WebView: evaluateJavascript from API
 * 19, loadUrl before that; null views are ignored.
 */
package com.tt.ug.share.game;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

public final class WebViewUtil {

    static WebViewLoader loader;

    static {
        boolean legacy = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        if (!legacy) {
            loader = new EvaluateJsLoader();
        } else {
            loader = new WebViewLoader();
        }
    }

    public static void loadJavascript(WebView webView, String url) {
        loader.loadUrl(webView, url);
    }

    static class WebViewLoader {

        /**
         * If loadUrl throws, the URL is logged at warn level.
         */
        public void loadUrl(WebView webView, String url) {
            if (webView == null) {
                return;
            }
            try {
                webView.loadUrl(url);
            } catch (Throwable t) {
                Logger.warn("WebViewLoadUtil", url);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    static final class EvaluateJsLoader extends WebViewLoader {

        /**
         * Only javascript: URLs use evaluateJavascript, with no result callback; other URLs, or a
         * throw from evaluateJavascript, fall back to loadUrl.
         */
        @Override
        public void loadUrl(WebView webView, String url) {
            if (webView == null) {
                return;
            }
            boolean success = false;
            if (url != null && url.startsWith("javascript:")) {
                try {
                    webView.evaluateJavascript(url, null);
                    success = true;
                } catch (Throwable t) {
                }
            }
            if (!success) {
                try {
                    webView.loadUrl(url);
                } catch (Throwable t) {
                }
            }
        }
    }
}
