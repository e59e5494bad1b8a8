package com.tt.ug.share.game;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

public final class WebViewUtil {

    static WebViewLoader loader;

    static {
        boolean legacy = Build.VERSION.SDK_INT < 19;
        if (!legacy) {
            loader = new EvaluateJsLoader();
        } else {
            loader = new WebViewLoader();
        }
    }

    public static void loadJavascript(WebView wv, String url) {
        loader.loadUrl(wv, url);
    }

    static class WebViewLoader {

        public void loadUrl(WebView wv, String url) {
            if (wv == null) {
                return;
            }
            try {
                wv.loadUrl(url);
            } catch (Throwable t) {
                Logger.warn("WebViewLoadUtil", url);
            }
        }
    }

    @TargetApi(19)
    static final class EvaluateJsLoader extends WebViewLoader {

        @Override
        public void loadUrl(WebView wv, String url) {
            if (wv == null) {
                return;
            }
            boolean success = false;
            if (url != null && url.startsWith("javascript:")) {
                try {
                    wv.evaluateJavascript(url, null);
                    success = true;
                } catch (Throwable t) {
                    boolean badState = t instanceof IllegalStateException;
                }
            }
            if (!success) {
                try {
                    wv.loadUrl(url);
                } catch (Throwable t) {
                }
            }
        }
    }
}
